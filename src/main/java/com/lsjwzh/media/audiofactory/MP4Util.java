/*
 * Builds a new MP4 with mp4parser: the source is parsed, only its video tracks go into a fresh
 * Movie, the AAC file is added as a track, and DefaultMp4Builder writes the result to outMp4.
 */
package com.lsjwzh.media.audiofactory;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP4Util {

    /**
     * Writes outMp4 with the video tracks of srcMp4 and the ADTS AAC stream aacFile as its only
     * sound track; the audio of srcMp4 is dropped.
     */
    public static void mergeAACIntoMP4(File aacFile, File srcMp4, File outMp4) throws IOException {
        Movie source = MovieCreator.build(srcMp4.getAbsolutePath());
        Movie merged = new Movie();
        for (Track track : source.getTracks()) {
            // "vide" is the ISO media handler type for video, so sound and other tracks of the
            // source are left out.
            if ("vide".equals(track.getHandler())) {
                merged.addTrack(track);
            }
        }
        merged.addTrack(new AACTrackImpl(new FileDataSourceImpl(aacFile)));
        Container container = new DefaultMp4Builder().build(merged);
        // Opened only after building, so a parse failure leaves outMp4 untouched.
        FileOutputStream out = new FileOutputStream(outMp4);
        try {
            container.writeContainer(out.getChannel());
        } finally {
            out.close();
        }
    }
}
