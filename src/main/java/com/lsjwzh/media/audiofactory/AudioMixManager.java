/*
 * Mixes two 16-bit PCM audio files sample by sample into a new WAV file on Android. simpleMix,
 * channelMix and percentMix return cold RxJava Observables: on subscription, on the io scheduler,
 * they memory-map both inputs, skip a 44-byte header on ".wav" paths, decode little-endian
 * samples, combine them by channel count with shortMixer, and emit one Short per step until either
 * input runs out. mixTest and channelMixTest map an output file, write a header from
 * getWaveFileHeader, subscribe, and copy each emitted sample into the mapping, reporting through
 * OnMixProgressListener. mixSound mixes two whole streams in memory, plays the result through
 * AudioTrack and saves it with convertByteToFile.
 */
package com.lsjwzh.media.audiofactory;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * An instance keeps a track list and cursor fields between calls; mixTest, channelMixTest and the
 * Observable factories do not read the track list.
 */
public class AudioMixManager {
    /**
     * Stays null with the no-arg constructor, so mixFilesByPeriod and getCurrentPeriodAudio throw
     * NullPointerException on such an instance.
     */
    List<AudioTrackStruct> audioTracks = null;

    /**
     * Position handed to each track by getCurrentPeriodAudio; it starts at 0 and no shown method
     * changes it.
     */
    long TIME_CURSOR = 0;

    long BYTE_CURSOR = 0;
    /**
     * Written by channelMixTest's subscriber as the count of 2-byte samples stored after the
     * header, and passed to onProgress.
     */
    long outCursor = 0;
    int progress = 0;

    public AudioMixManager() {
    }

    /**
     * Keeps a reference to the caller's list, so later changes to that list are seen by the
     * track-based methods.
     */
    public AudioMixManager(List<AudioTrackStruct> audioTracks) {
        this.audioTracks = audioTracks;
        AudioParamBase audioParamBase = new AudioParamBase();
    }

    public void mixFilesByPeriod() {
        for (AudioTrackStruct audioTrackStruct : audioTracks) {
            for (AudioDesc audioDesc : audioTrackStruct.audioDescs) {
            }
        }
    }

    /**
     * Asks every track for its audio at TIME_CURSOR and keeps the non-null answers in track order;
     * each track is queried twice, once to test and once to add. With no track holding audio at
     * that position the list is empty.
     */
    public List<AudioDesc> getCurrentPeriodAudio() {
        List<AudioDesc> audioDescs = new ArrayList<>();
        for (AudioTrackStruct ts : audioTracks) {
            if (ts.getNecessaryAudio(TIME_CURSOR) != null) {
                audioDescs.add(ts.getNecessaryAudio(TIME_CURSOR));
            }
        }
        return audioDescs;
    }

    public void mixByAccess(String bgPath, AudioTrackStruct audioTrackStruct, String outPath) throws IOException {
        // Chunk size in bytes; the track's total byteLength is compared against it to decide
        // whether any descriptor is processed.
        int PERIOD = 256;
        int audioLength = audioTrackStruct.byteLength;
        // Mode "rw" creates the output file when it does not exist.
        RandomAccessFile outRAF = new RandomAccessFile(new File(outPath), "rw");
        outRAF.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, outRAF.length());

        RandomAccessFile bgRAF = new RandomAccessFile(bgPath, "r");
        // The whole background file is mapped at once, so it must fit in a single mapping of at
        // most Integer.MAX_VALUE bytes.
        MappedByteBuffer bgMap = bgRAF.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, bgRAF.length());

        // only a track shorter than one period gets mixed, any longer track is left unmixed
        while (true) {
            // Reset for each pass; it is the byte offset shared by all descriptors of the track
            // within this pass.
            int byteCursor = 0;
            if (PERIOD > audioLength) {
                for (AudioDesc audioDesc : audioTrackStruct.audioDescs) {
                    // Each descriptor prepares its own file and mapping here; its frontRaf is
                    // closed at the end of the same iteration.
                    audioDesc.initAccessFileAndMap();
                    RandomAccessFile audioRAF = new RandomAccessFile(audioDesc.audioPath, "r");
                    MappedByteBuffer audioMap = audioRAF.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, audioRAF.length());

                    byte[] tmpAudioBytes = new byte[PERIOD];
                    byte[] tmpBgBytes = new byte[PERIOD];
                    String s = new String(tmpBgBytes);

                    // A descriptor is processed only when a full period fits before audioLength
                    // and the background file is longer than the descriptor's endBytePosition.
                    if (byteCursor + PERIOD < audioLength && bgRAF.length() > audioDesc.endBytePosition) {

                        // Steps in whole periods while a full PERIOD still fits inside the
                        // descriptor's file.
                        while (byteCursor + PERIOD <= audioRAF.length()) {
                            audioMap.get(tmpAudioBytes, byteCursor, PERIOD);
                            bgMap.put(mixPeriod(tmpAudioBytes, tmpBgBytes), byteCursor + PERIOD, PERIOD);
                            byteCursor += PERIOD;
                        }

                        //if data in RAF are not enough, the rest is left unmixed
                        byte[] leftOut = new byte[(int) (audioRAF.length() - byteCursor)];
                        byte[] leftBgOut = new byte[(int) (audioRAF.length() - byteCursor)];
                    }
                    // Both the locally opened file and the descriptor's frontRaf are released
                    // before the next descriptor is opened.
                    audioRAF.close();
                    audioDesc.frontRaf.close();
                }
            }
            // Both files are closed and the method returns after one pass, so the enclosing loop
            // body runs exactly once.
            outRAF.close();
            bgRAF.close();
            return;
        }
    }

    /**
     * Takes a period of each source and hands back the same array instance it was given as front
     * bytes.
     */
    private byte[] mixPeriod(byte[] frontPeriodBytes, byte[] bgPeriodBytes) {
        // the front period is returned without mixing
        for (int i = 0; i < frontPeriodBytes.length; i++) {

        }
        return frontPeriodBytes;
    }

    /**
     * Configures a 44100 Hz mono 16-bit streaming player with a 44100-byte buffer, yet mixes the
     * inputs byte by byte as signed 8-bit values.
     */
    private void mixSound(OnMixProgressListener onMixProgressListener, InputStream sound1, InputStream sound2) throws IOException {
        AudioTrack player = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, 44100, AudioTrack.MODE_STREAM);
        // every 128 to float
        byte[] sound1Byte = new byte[sound1.available()];
        // The array sized from available() is replaced by the full read, so its length is whatever
        // the stream actually delivered.
        sound1Byte = convertStreamToByteArray(sound1);
        sound1.close();

        byte[] sound2Byte = new byte[sound2.available()];
        sound2Byte = convertStreamToByteArray(sound2);
        sound2.close();

        // Damping factor applied to the sum of the two normalized bytes; e.g. bytes 64 and 32 give
        // (0.5 + 0.25) * 0.8 = 0.6, stored as (byte) 76.8 = 76.
        double mul = 0.8;
        float sum = 0;
        // Output length follows the first stream; the second is indexed with the same positions,
        // so it must be at least as long or the loop throws ArrayIndexOutOfBoundsException.
        byte[] resultByte = new byte[sound1Byte.length];
        // The player starts before the data is ready, and the whole mix is handed to it in one
        // write call after the loop.
        player.play();
        for (int i = 0; i < sound1Byte.length; i++) {

            // Each byte is divided by 128, mapping -128..127 onto -1.0..0.99, then the sum is
            // limited to -1.0..1.0 below.
            sum = (float) ((sound1Byte[i] / 128.0f + sound2Byte[i] / 128.0f) * mul);
            if (sum > 1.0f) {
                sum = 1.0f;
            }
            if (sum < -1.0f) {
                sum = -1.0f;
            }
            resultByte[i] = (byte) (sum * 128.0f);
        }
        player.write(resultByte, 0, resultByte.length);
        // The same bytes go to mixed.wav without any header being added here.
        convertByteToFile(resultByte);
    }

    /**
     * Reads in 10240-byte chunks until read returns 0 or -1 and gathers everything in memory; an
     * empty stream yields an empty array.
     */
    public static byte[] convertStreamToByteArray(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buff = new byte[10240];
        // The starting value is replaced by the first read before it is ever tested.
        int i = Integer.MAX_VALUE;
        while ((i = is.read(buff, 0, buff.length)) > 0) {
            baos.write(buff, 0, i);
        }
        return baos.toByteArray(); // 把流中的数据转换成byte数组
    }

    public static void convertByteToFile(byte[] buf) throws FileNotFoundException {
        BufferedOutputStream bos = null;
        // Output path is fixed to mixed.wav under Config.getRootPath(), so each call overwrites
        // the previous file.
        String mixSoundPath2 = Config.getRootPath();
        File file = new File(mixSoundPath2 + "/mixed.wav");
        // An unopenable file ends the call with FileNotFoundException before anything is written.
        bos = new BufferedOutputStream(new FileOutputStream(file));
        try {
            bos.write(buf);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            // A write failure closes the stream quietly and is rethrown unchecked, so callers only
            // see FileNotFoundException as checked.
            e.printStackTrace();
            FileUtils.closeQuietly(bos);
            throw new RuntimeException(e);
        }
    }

    public Observable<Short> getFileObservable(final String filePath) {
        // Nothing is read until subscription, and every subscriber maps the file again;
        // subscribeOn moves the whole read loop to an io thread.
        return Observable.create(new Observable.OnSubscribe<Short>() {
            @Override
            public void call(Subscriber<? super Short> subscriber) {
                try {
                    File file = new File(filePath);
                    RandomAccessFile rafAudio = new RandomAccessFile(file, "r");
                    MappedByteBuffer mapAudio = rafAudio.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, rafAudio.length());
                    mapAudio.order(ByteOrder.LITTLE_ENDIAN);
                    if (filePath.endsWith(".wav")) {
                        // Skips the 44-byte header layout that getWaveFileHeader writes; other
                        // extensions are read from byte 0 as raw PCM.
                        mapAudio.position(44);
                    }
                    // The remaining data must have an even length, because getShort needs two
                    // bytes per call.
                    while (mapAudio.hasRemaining()) {
                        // read little-endian, matching the PCM data
                        short s1 = mapAudio.getShort();
                        subscriber.onNext(s1);
                    }
                    rafAudio.close();
                    // The channel is closed after its file, and onCompleted follows only once
                    // every sample has been emitted.
                    rafAudio.getChannel().close();
                    subscriber.onCompleted();
                } catch (IOException e) {
                    // Opening and mapping failures reach the subscriber as onError instead of
                    // being thrown.
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }


    /**
     * 两个文件内容，各自读成16bit采样点后成对组合；组合结果为null，且不订阅
     */
    public void simpleZipMix(final String filePath1, final String filePath2) {
        // Pairs the n-th sample of each file, so the zipped stream ends with the shorter input.
        Observable.zip(getFileObservable(filePath1), getFileObservable(filePath2), new Func2<Short, Short, Object>() {
            @Override
            public Object call(Short aShort, Short aShort2) {
                return null;
            }
        });
    }


    /**
     * 通道适配
     * 两个文件内容，各自变成16bit 进行采样点混音, 变成型为(n,1)的采样点
     */
    public Observable<Short> channelMix(final String filePath1, final String filePath2) throws IOException {
        return Observable.create(new Observable.OnSubscribe<Short>() {
            @Override
            public void call(Subscriber<? super Short> subscriber) {
                // Declared outside the try so the finally block can close whichever files were
                // opened before a failure.
                RandomAccessFile rafAudio1 = null;
                RandomAccessFile rafAudio2 = null;
                try {
                    File file1 = new File(filePath1);
                    File file2 = new File(filePath2);
                    // Channel counts are read for both files whatever their extension, so both
                    // must carry a header WavUtil can parse.
                    int aChannel = WavUtil.readChannel(file1);
                    int bChannel = WavUtil.readChannel(file2);
                    //辅助音轨
                    rafAudio1 = new RandomAccessFile(file1, "r");
                    MappedByteBuffer mapAudio1 = rafAudio1.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, rafAudio1.length());
                    if (filePath1.endsWith(".wav")) {
                        // Data starts right after the 44-byte header; without the .wav suffix the
                        // file is read from its first byte.
                        mapAudio1.position(44);
                    }
                    //目标音轨
                    rafAudio2 = new RandomAccessFile(file2, "r");
                    MappedByteBuffer mapAudio2 = rafAudio2.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, rafAudio2.length());
                    if (filePath2.endsWith(".wav")) {
                        mapAudio2.position(44);
                    }
                    //声道混音适配
                    if (aChannel == bChannel) {
                        if (aChannel == 1) {
                            // Each pass checks for at least one byte but reads two, so both data
                            // sections must have even lengths.
                            while (mapAudio1.hasRemaining() && mapAudio2.hasRemaining()) {
                                // Low byte first, each masked with 0xff to stop sign extension;
                                // e.g. bytes 0x34, 0x12 give 0x1234 = 4660, and 0xFF, 0xFF give
                                // (short) 0xFFFF = -1.
                                short s1 = (short) ((mapAudio1.get()) & 0xff | ((mapAudio1.get() & 0xff) << 8));
                                short s2 = (short) ((mapAudio2.get()) & 0xff | ((mapAudio2.get() & 0xff) << 8));
                                // The pair is combined by shortMixer's sign-dependent formula, one
                                // output sample per input frame.
                                short result = shortMixer(s1, s2, 0.5f);
                                subscriber.onNext(result);
                            }
                        } else if (aChannel == 2) {
                            // Unlike simpleMix, this branch emits two samples per stereo frame and
                            // does not call shortMixer.
                            while (mapAudio1.hasRemaining() && mapAudio2.hasRemaining()) {
                                // left samples of both files are emitted one after the other, right samples are skipped
                                short s1L = (short) ((mapAudio1.get()) & 0xff | ((mapAudio1.get() & 0xff) << 8));
                                subscriber.onNext(s1L);
                                short s2L = (short) ((mapAudio2.get()) & 0xff | ((mapAudio2.get() & 0xff) << 8));
                                subscriber.onNext(s2L);
                                // Advances each buffer past its 2-byte right sample so the next
                                // read lands on the next frame's left sample.
                                mapAudio1.get();
                                mapAudio1.get();
                                mapAudio2.get();
                                mapAudio2.get();
                            }
                        } else {
                            // Equal channel counts other than 1 or 2 are read as single 16-bit
                            // samples and mixed pairwise, regardless of frame layout.
                            while (mapAudio1.hasRemaining() && mapAudio2.hasRemaining()) {
                                short s1 = (short) ((mapAudio1.get()) & 0xff | ((mapAudio1.get() & 0xff) << 8));
                                short s2 = (short) ((mapAudio2.get()) & 0xff | ((mapAudio2.get() & 0xff) << 8));
                                short result = shortMixer(s1, s2, 0.5f);
                                subscriber.onNext(result);
                            }
                        }
                    } else if (aChannel == 1 && bChannel == 2) {
                        // Mono first file with stereo second: each mono sample meets the stereo
                        // left sample, giving one output per frame.
                        while (mapAudio1.hasRemaining() && mapAudio2.hasRemaining()) {
                            //获取左耳单声道
                            short s1 = (short) ((mapAudio1.get()) & 0xff | ((mapAudio1.get() & 0xff) << 8));
                            short s2 = (short) ((mapAudio2.get()) & 0xff | ((mapAudio2.get() & 0xff) << 8));
                            short result = shortMixer(s1, s2, 0.5f);
                            subscriber.onNext(result);
                            //丢弃右耳声道
                            mapAudio2.get();
                            mapAudio2.get();
                        }
                    } else if (aChannel == 2 && bChannel == 1) {
                        // Stereo first file with mono second: same pairing as the mono/stereo
                        // case, with the first file's right sample skipped instead.
                        while (mapAudio1.hasRemaining() && mapAudio2.hasRemaining()) {
                            //获取左耳单声道
                            short s1 = (short) ((mapAudio1.get()) & 0xff | ((mapAudio1.get() & 0xff) << 8));
                            short s2 = (short) ((mapAudio2.get()) & 0xff | ((mapAudio2.get() & 0xff) << 8));
                            short result = shortMixer(s1, s2, 0.5f);
                            subscriber.onNext(result);
                            //丢弃右耳声道
                            mapAudio1.get();
                            mapAudio1.get();
                        }
                    } else {
                        // Any other mismatch of channel counts is mixed sample by sample as if
                        // both were mono.
                        while (mapAudio1.hasRemaining() && mapAudio2.hasRemaining()) {
                            short s1 = (short) ((mapAudio1.get()) & 0xff | ((mapAudio1.get() & 0xff) << 8));
                            short s2 = (short) ((mapAudio2.get()) & 0xff | ((mapAudio2.get() & 0xff) << 8));
                            short result = shortMixer(s1, s2, 0.5f);
                            subscriber.onNext(result);
                        }
                    }
                    // Files are closed before onCompleted; the finally block closes them again
                    // quietly, which also covers the error path.
                    rafAudio1.close();
                    rafAudio2.close();
                    rafAudio1.getChannel().close();
                    rafAudio2.getChannel().close();
                    subscriber.onCompleted();
                } catch (IOException e) {
                    // Failures from WavUtil.readChannel, opening or mapping end the stream with
                    // onError instead of escaping call().
                    subscriber.onError(e);
                } finally {
                    FileUtils.closeQuietly(rafAudio1);
                    FileUtils.closeQuietly(rafAudio2);
                }
            }
        }).subscribeOn(Schedulers.io());
    }


    /**
     * 两个文件内容，各自变成16bit 进行采样点混音, 变成型为(n,1)的采样点
     */
    public Observable<Short> simpleMix(final String filePath1, final String filePath2) throws IOException {
        return Observable.create(new Observable.OnSubscribe<Short>() {
            @Override
            public void call(Subscriber<? super Short> subscriber) {
                RandomAccessFile rafAudio1 = null;
                RandomAccessFile rafAudio2 = null;
                try {
                    File file1 = new File(filePath1);
                    File file2 = new File(filePath2);
                    // Paths without the .wav suffix are assumed stereo, so only .wav inputs need a
                    // readable header.
                    int aChannel = ((filePath1.endsWith(".wav")) ? WavUtil.readChannel(file1) : 2);
                    int bChannel = ((filePath2.endsWith(".wav")) ? WavUtil.readChannel(file2) : 2);
                    //辅助音轨
                    rafAudio1 = new RandomAccessFile(file1, "r");
                    MappedByteBuffer mapAudio1 = rafAudio1.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, rafAudio1.length());
                    if (filePath1.endsWith(".wav")) {
                        // Same 44-byte header skip as channelMix, applied only to .wav paths.
                        mapAudio1.position(44);
                    }
                    //目标音轨
                    rafAudio2 = new RandomAccessFile(file2, "r");
                    MappedByteBuffer mapAudio2 = rafAudio2.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, rafAudio2.length());
                    if (filePath2.endsWith(".wav")) {
                        mapAudio2.position(44);
                    }
                    //声道混音适配
                    if (aChannel == bChannel) {
                        if (aChannel == 1) {
                            while (mapAudio1.hasRemaining() && mapAudio2.hasRemaining()) {
                                short s1 = (short) ((mapAudio1.get()) & 0xff | ((mapAudio1.get() & 0xff) << 8));
                                short s2 = (short) ((mapAudio2.get()) & 0xff | ((mapAudio2.get() & 0xff) << 8));
                                short result = shortMixer(s1, s2, 0.5f);
                                subscriber.onNext(result);
                            }
                        } else if (aChannel == 2) {
                            // Both stereo: the two left samples are mixed and both right samples
                            // dropped, so the output is mono with one sample per frame.
                            while (mapAudio1.hasRemaining() && mapAudio2.hasRemaining()) {
                                short s1 = (short) ((mapAudio1.get()) & 0xff | ((mapAudio1.get() & 0xff) << 8));
                                short s2 = (short) ((mapAudio2.get()) & 0xff | ((mapAudio2.get() & 0xff) << 8));
                                short result = shortMixer(s1, s2, 0.5f);
                                subscriber.onNext(result);
                                mapAudio1.get();
                                mapAudio1.get();
                                mapAudio2.get();
                                mapAudio2.get();
                            }
                        }
                    } else if (aChannel == 1 && bChannel == 2) {
                        // Mono first with stereo second: each mono sample is mixed with the stereo
                        // left sample.
                        while (mapAudio1.hasRemaining() && mapAudio2.hasRemaining()) {
                            //获取左耳单声道
                            short s1 = (short) ((mapAudio1.get()) & 0xff | ((mapAudio1.get() & 0xff) << 8));
                            short s2 = (short) ((mapAudio2.get()) & 0xff | ((mapAudio2.get() & 0xff) << 8));
                            short result = shortMixer(s1, s2, 0.5f);
                            subscriber.onNext(result);
                            //丢弃右耳声道
                            mapAudio2.get();
                            mapAudio2.get();
                        }
                    } else if (aChannel == 2 && bChannel == 1) {
                        // Stereo first with mono second: the first file's right sample is skipped
                        // after each mixed pair.
                        while (mapAudio1.hasRemaining() && mapAudio2.hasRemaining()) {
                            //获取左耳单声道
                            short s1 = (short) ((mapAudio1.get()) & 0xff | ((mapAudio1.get() & 0xff) << 8));
                            short s2 = (short) ((mapAudio2.get()) & 0xff | ((mapAudio2.get() & 0xff) << 8));
                            short result = shortMixer(s1, s2, 0.5f);
                            subscriber.onNext(result);
                            //丢弃右耳声道
                            mapAudio1.get();
                            mapAudio1.get();
                        }
                    }
                    rafAudio1.close();
                    rafAudio2.close();
                    rafAudio1.getChannel().close();
                    rafAudio2.getChannel().close();
                    subscriber.onCompleted();
                } catch (IOException e) {
                    // Any failure before or during reading ends the stream through onError; the
                    // finally block then closes both files quietly.
                    subscriber.onError(e);
                } finally {
                    FileUtils.closeQuietly(rafAudio1);
                    FileUtils.closeQuietly(rafAudio2);
                }
            }
        }).subscribeOn(Schedulers.io());
    }


    /**
     * 两个文件内容，各自变成16bit 进行采样点混音, 变成型为(n,1)的采样点
     */
    public Observable<Short> percentMix(final String filePath1, final String filePath2) throws IOException {
        // Yields the same stream as simpleMix: the same extension-based channel defaults, header
        // skip and shortMixer pairing.
        return Observable.create(new Observable.OnSubscribe<Short>() {
            @Override
            public void call(Subscriber<? super Short> subscriber) {
                RandomAccessFile rafAudio1 = null;
                RandomAccessFile rafAudio2 = null;
                try {
                    File file1 = new File(filePath1);
                    File file2 = new File(filePath2);
                    // Non-.wav paths are treated as stereo here too.
                    int aChannel = ((filePath1.endsWith(".wav")) ? WavUtil.readChannel(file1) : 2);
                    int bChannel = ((filePath2.endsWith(".wav")) ? WavUtil.readChannel(file2) : 2);
                    //辅助音轨
                    rafAudio1 = new RandomAccessFile(file1, "r");
                    MappedByteBuffer mapAudio1 = rafAudio1.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, rafAudio1.length());
                    if (filePath1.endsWith(".wav")) {
                        mapAudio1.position(44);
                    }
                    //目标音轨
                    rafAudio2 = new RandomAccessFile(file2, "r");
                    MappedByteBuffer mapAudio2 = rafAudio2.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, rafAudio2.length());
                    if (filePath2.endsWith(".wav")) {
                        mapAudio2.position(44);
                    }
                    //声道混音适配
                    if (aChannel == bChannel) {
                        if (aChannel == 1) {
                            while (mapAudio1.hasRemaining() && mapAudio2.hasRemaining()) {
                                short s1 = (short) ((mapAudio1.get()) & 0xff | ((mapAudio1.get() & 0xff) << 8));
                                short s2 = (short) ((mapAudio2.get()) & 0xff | ((mapAudio2.get() & 0xff) << 8));
                                short result = shortMixer(s1, s2, 0.5f);
                                subscriber.onNext(result);
                            }
                        } else if (aChannel == 2) {
                            // Both stereo: left samples are mixed, right samples discarded, one
                            // output per frame.
                            while (mapAudio1.hasRemaining() && mapAudio2.hasRemaining()) {
                                short s1 = (short) ((mapAudio1.get()) & 0xff | ((mapAudio1.get() & 0xff) << 8));
                                short s2 = (short) ((mapAudio2.get()) & 0xff | ((mapAudio2.get() & 0xff) << 8));
                                short result = shortMixer(s1, s2, 0.5f);
                                subscriber.onNext(result);
                                mapAudio1.get();
                                mapAudio1.get();
                                mapAudio2.get();
                                mapAudio2.get();
                            }
                        }
                    } else if (aChannel == 1 && bChannel == 2) {
                        while (mapAudio1.hasRemaining() && mapAudio2.hasRemaining()) {
                            //获取左耳单声道
                            short s1 = (short) ((mapAudio1.get()) & 0xff | ((mapAudio1.get() & 0xff) << 8));
                            short s2 = (short) ((mapAudio2.get()) & 0xff | ((mapAudio2.get() & 0xff) << 8));
                            short result = shortMixer(s1, s2, 0.5f);
                            subscriber.onNext(result);
                            //丢弃右耳声道
                            mapAudio2.get();
                            mapAudio2.get();
                        }
                    } else if (aChannel == 2 && bChannel == 1) {
                        while (mapAudio1.hasRemaining() && mapAudio2.hasRemaining()) {
                            //获取左耳单声道
                            short s1 = (short) ((mapAudio1.get()) & 0xff | ((mapAudio1.get() & 0xff) << 8));
                            short s2 = (short) ((mapAudio2.get()) & 0xff | ((mapAudio2.get() & 0xff) << 8));
                            short result = shortMixer(s1, s2, 0.5f);
                            subscriber.onNext(result);
                            //丢弃右耳声道
                            mapAudio1.get();
                            mapAudio1.get();
                        }
                    }
                    rafAudio1.close();
                    rafAudio2.close();
                    rafAudio1.getChannel().close();
                    rafAudio2.getChannel().close();
                    subscriber.onCompleted();
                } catch (IOException e) {
                    subscriber.onError(e);
                } finally {
                    FileUtils.closeQuietly(rafAudio1);
                    FileUtils.closeQuietly(rafAudio2);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * long 占用 8个字节
     * int 占用 4个字节
     * short 占用 2个字节
     * char 占用 2个字节
     */
    private static int charMixer(char sample1, char sample2) {
        if (sample1 < 0 && sample2 < 0) {
            return sample1 + sample2 - (sample1 * sample2 / -((int) (Math.pow(2, 15) - 1)));
        } else {
            return sample1 + sample2 - (sample1 * sample2 / ((int) (Math.pow(2, 15))));
        }
    }

    /**
     * Combines two 16-bit samples so that same-sign pairs are pulled back toward the range instead
     * of simply adding.
     */
    private static Short shortMixer(short data1, short data2, float ratio) {
        int output = 0;
        if (data1 < 0 && data2 < 0) {
            // Both negative: the product is positive and divided by -32767, so it is added back;
            // -20000 and -20000 give -40000 + 12207 = -27793.
            output = data1 + data2 - (data1 * data2 / -((int) (Math.pow(2, 15) - 1)));
        } else if (data1 > 0 && data2 > 0) {
            // When both samples are positive, a*b/32767 is subtracted, with integer division truncating toward zero:
            // 20000 and 20000 give 40000 - 12207 = 27793. The product of two shorts is at most
            // 2^30 in magnitude, so it fits in an int.
            output = data1 + data2 - (data1 * data2 / ((int) (Math.pow(2, 15) - 1)));
        } else {
            // Samples of opposite sign, or a zero sample, are simply summed.
            output = data1 + data2;
        }
        // Limits the result to the 16-bit range before the narrowing cast, which would otherwise
        // wrap.
        if (output > Short.MAX_VALUE) {
            output = Short.MAX_VALUE;
        } else if (output < Short.MIN_VALUE) {
            output = Short.MIN_VALUE;
        }
        return (short) output;
    }

    /**
     * Linear blend of the first two array elements, truncated toward zero; weight 0.25 with 1000
     * and 2000 gives 750 + 500 = 1250. The array needs at least two elements.
     */
    public static short mixAudioByte(short[] samples, float weight) {
        float sum = (samples[0] * (1 - weight) + samples[1] * weight);
        return (short) (sum);
    }

    public void mixTest(final String filePath1, final String filePath2, final String fileOut, final long fileLength, final OnMixProgressListener onMixProgressListener) {
        if (onMixProgressListener != null) {
            onMixProgressListener.onStart();
        }
        try {
            // Output size is taken from the second file only; a mono .wav second input doubles it
            // because each sample is written as a stereo frame.
            long length2 = new File(filePath2).length();
            if (filePath2.endsWith(".wav") && WavUtil.readChannel(new File(filePath2)) == 1) {
                // each 2-byte mono sample is written out as a 4-byte stereo frame
                length2 *= 2;
            }
            final RandomAccessFile rafOut = new RandomAccessFile(new File(fileOut), "rw");
            // Mapping READ_WRITE past the current end grows the file to length2 + 44 bytes before
            // any sample is written.
            final MappedByteBuffer mapOut = rafOut.getChannel().map(FileChannel.MapMode.READ_WRITE, 0, length2 + 44);
            // Header declares 44100 Hz stereo at 44100 * 2 * 2 = 176400 bytes per second, with
            // data size length2 - 44 and RIFF size length2.
            mapOut.put(getWaveFileHeader(length2 - 44, length2, 44100, 2, 44100 * 2 * 2));
            //首先已经混入44个字节的文件头，函数subscribe是对混音开始异步变成实质
            simpleMix(filePath1, filePath2).subscribe(new Subscriber<Short>() {

                @Override
                public void onCompleted() {
                    //混音完成后文件 写入完成
                    try {
                        // The file is closed only when the stream completes; the mapping stays
                        // usable until then.
                        rafOut.close();
                        rafOut.getChannel().close();
                    } catch (IOException e) {
                        onError(e);
                        e.printStackTrace();
                    }
                    if (onMixProgressListener != null) {
                        onMixProgressListener.onComplete(fileOut);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Closes the output quietly before reporting, so a failed mix never leaves the
                    // file open.
                    FileUtils.closeQuietly(rafOut);
                    if (onMixProgressListener != null) {
                        onMixProgressListener.onError(e);
                    }
                }

                @Override
                public void onNext(Short aShort) {
                    // Each sample is written twice, low byte first, forming a stereo frame with
                    // equal left and right; e.g. 0x1234 becomes 34 12 34 12.
                    mapOut.put(aShort.byteValue());
                    mapOut.put((byte) (aShort >> 8));
                    mapOut.put(aShort.byteValue());
                    mapOut.put((byte) (aShort >> 8));
                }
            });
        } catch (IOException e) {
            // Failures from readChannel, opening or mapping arrive here before any subscription,
            // after onStart has already been sent.
            e.printStackTrace();
            if (onMixProgressListener != null) {
                onMixProgressListener.onError(e);
            }
        }
    }


    public void channelMixTest(final String filePath1, final String filePath2, final String fileOut, final long fileLength, final OnMixProgressListener onMixProgressListener) {
        if (onMixProgressListener != null) {
            onMixProgressListener.onStart();
        }
        try {
            // The output mapping spans the first file's full length, header included.
            long length = new File(filePath1).length();
            final RandomAccessFile rafOut = new RandomAccessFile(new File(fileOut), "rw");
            final MappedByteBuffer mapOut = rafOut.getChannel().map(FileChannel.MapMode.READ_WRITE, 0, length);
            // Same header layout as mixTest with the channel count channelMix emits, but here each
            // emitted sample takes only 2 bytes and the mapping spans the length of filePath1.
            int outChannels = (WavUtil.readChannel(new File(filePath1)) == 2 && WavUtil.readChannel(new File(filePath2)) == 2) ? 2 : 1;
            mapOut.put(getWaveFileHeader(length - 44, length, 44100, outChannels, 44100 * 2 * outChannels));
            channelMix(filePath1, filePath2).subscribe(new Subscriber<Short>() {

                @Override
                public void onCompleted() {
                    try {
                        rafOut.close();
                        rafOut.getChannel().close();
                    } catch (IOException e) {
                        onError(e);
                        e.printStackTrace();
                    }
                    if (onMixProgressListener != null) {
                        onMixProgressListener.onComplete(fileOut);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    FileUtils.closeQuietly(rafOut);
                    if (onMixProgressListener != null) {
                        onMixProgressListener.onError(e);
                    }
                }

                @Override
                public void onNext(Short aShort) {
                    // Each emitted sample takes 2 bytes, low byte first.
                    mapOut.put(aShort.byteValue());
                    mapOut.put((byte) (aShort >> 8));
                    // Samples written after the header; e.g. position 244 gives (244 - 44) / 2 =
                    // 100. onProgress is called once per sample on the io thread.
                    outCursor = (mapOut.position() - 44) / 2;
                    if (onMixProgressListener != null) {
                        onMixProgressListener.onProgress(outCursor);
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            if (onMixProgressListener != null) {
                onMixProgressListener.onError(e);
            }
        }
    }


    public static short byteArryToShort(byte[] b) {
        // Same little-endian decode as the inline reads: b[0] is the low byte; the array needs at
        // least two elements.
        return (short) (b[0] & 0xff | (b[1] & 0xff) << 8);
    }

    /**
     * Builds a 44-byte PCM WAV header with every multi-byte field little-endian. Block align is
     * 2 bytes per channel and bits per sample stays 16, which matches the 16-bit calls in this
     * class.
     */
    private byte[] getWaveFileHeader(long totalAudioLen, long totalDataLen, long longSampleRate, int channels, long byteRate) {

        byte[] header = new byte[44];
        //前四个BYTE(0-3)分别为 'R','I','F','F',32bit（4Byte）,从下一个地址开始到文件末尾的总字节数。
        header[0] = 'R'; // RIFF/WAVE header
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        // Bytes 4..7 hold totalDataLen low byte first; only its low 32 bits are kept.
        header[4] = (byte) (totalDataLen & 0xff);   //完整wav文件中的数据长度字节数（包括data chunk, data_size）
        header[5] = (byte) ((totalDataLen >> 8) & 0xff);
        header[6] = (byte) ((totalDataLen >> 16) & 0xff);
        header[7] = (byte) ((totalDataLen >> 24) & 0xff);
        //8~11字节,wave文件类型，此处是”WAVE”，4个ASCII码字符，这里是’W’、’A’、’V’、’E’。
        header[8] = 'W';
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        //12~15字节,应该有一个格式信息的子chunk
        header[12] = 'f';  // 'fmt ' chunk（子chunk中最重要的chunk。一定要有data子chunk）
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        //16~19字节,描述格式信息的子chunk长度,以字节为单位,通常为16或者0x12,表示总字节数比16多或少。
        header[16] = 16;  // 4 bytes: size of 'fmt ' chunk
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        //20~21字节,编码方式
        header[20] = 1;   // format = 1   [也就是pcm格式]
        header[21] = 0;
        // Only the low byte of the channel count is stored; byte 23 stays 0.
        header[22] = (byte) channels;
        header[23] = 0;
        //24~27字节,每秒采样率,即每秒钟采样的次数
        header[24] = (byte) (longSampleRate & 0xff);
        header[25] = (byte) ((longSampleRate >> 8) & 0xff);
        header[26] = (byte) ((longSampleRate >> 16) & 0xff);
        header[27] = (byte) ((longSampleRate >> 24) & 0xff);
        //28~31字节,音频传输速率 1s 能传输的字节数目 = 通道数 x PCM bit 宽度 （1 或者 2 byte） x 采样频率
        header[28] = (byte) (byteRate & 0xff);
        header[29] = (byte) ((byteRate >> 8) & 0xff);
        header[30] = (byte) ((byteRate >> 16) & 0xff);
        header[31] = (byte) ((byteRate >> 24) & 0xff);
        //32~33字节,采样一次占用的字节数 通道数 x PCM bit 宽度
        header[32] = (byte) (channels * 2);  // block align
        header[33] = 0;
        //34~35字节,每个采样点的位数： 如果音频不止2个通路，那么是每个样点的总位数
        header[34] = 16;  // bits per sample
        header[35] = 0;
        // data
        //36~39字节,数据chunk的开头,占用4个字节，四个ASCII字符’d’、’a’、’t’、’a’。
        header[36] = 'd';//数据标志符
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        // 40~43字节,整个音频数据长度 = 通道数 x PCM bit 宽度 x 采样频率 x 采样时间
        header[40] = (byte) (totalAudioLen & 0xff);  //数据大小
        header[41] = (byte) ((totalAudioLen >> 8) & 0xff);
        header[42] = (byte) ((totalAudioLen >> 16) & 0xff);
        header[43] = (byte) ((totalAudioLen >> 24) & 0xff);
        return header;
    }

    public static byte[] shortToByteArray(short s) {
        // little-endian: low byte first
        byte[] targets = new byte[2];
        for (int i = 0; i < 2; i++) {
            // Shifts by 0 and then 8 bits on the sign-extended int; e.g. -2 (0xFFFE) becomes FE
            // FF.
            int offset = i * 8;
            targets[i] = (byte) ((s >>> offset) & 0xff);
        }
        return targets;
    }

    long calcRangeEnd(long range) {
        // Converts milliseconds to a sample count at 44100 Hz; 1500 ms gives 66150. The division
        // is in float, so results above 16777216 are rounded.
        return (long) (range * 44100 / 1000f);
    }


}
