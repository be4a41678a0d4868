/*
 * SectionDetailDTO gathers a section's movie clips, with their dialog items and highlighted words,
 * and its roles. The data comes either from a server JSON reply (resolveSectionDetailDTO) or from
 * the local database (restoreFromDB). saveToDB first calls relateWithSection, which loads the
 * Section row into mSection and sets the links from clips, dialog items, words and role ids back
 * to it. It then saves the children before the section. asyncUpdateToDB runs that save on an
 * AsyncTask when called from the main thread, and inline otherwise.
 */
package com.gallabex.me.dto;

import android.os.AsyncTask;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dao.DialogItem;
import com.gallabex.me.dao.MofunshowRole;
import com.gallabex.me.dao.MovieClip;
import com.gallabex.me.dao.Section;
import com.gallabex.me.dao.Word;
import com.gallabex.me.entities.parser.EntityParser;
import com.gallabex.me.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.sprinkles.ModelList;
import se.emilsjolander.sprinkles.Query;

public class SectionDetailDTO {
    private static final String TAG = "SectionDetailDTO";
    public List<MovieClip> movieClips = new ArrayList<MovieClip>() ;
    public List<MofunshowRole> roles = new ArrayList<>();
    public int section_id;

    public int is_fav;

    /**
     * Cached Section row. relateWithSection loads it by section_id unless setmSection supplied it
     * first.
     */
    private Section mSection;
    /**
     * The JSON must hold a "section" object with id and is_fav, a "collection" array, and a
     * "resource" object with "data_clip" and "movie_clip" maps. A missing key makes Gson's get
     * return null and the chain throw. Only the first collection entry's data_clip_ids are read.
     * "role" is optional.
     */
    public static SectionDetailDTO resolveSectionDetailDTO(String ret ) throws EntityParser.ParserException {
        SectionDetailDTO smovie = new SectionDetailDTO();

        JsonParser parser = new JsonParser();
        JsonObject jo  = parser.parse(ret).getAsJsonObject();
        smovie.section_id =  jo.get("section").getAsJsonObject().get("id").getAsInt();
        smovie.is_fav =  jo.get("section").getAsJsonObject().get("is_fav").getAsInt();


        JsonArray collectionArray = jo.get("collection").getAsJsonArray();
        JsonObject resourceJsonObj = jo.get("resource").getAsJsonObject();
        JsonObject dataClipJsonObj = resourceJsonObj.get("data_clip").getAsJsonObject();
        JsonObject movieClipJsonObj = resourceJsonObj.get("movie_clip").getAsJsonObject();

        EntityParser<MovieClip> mcEntityParser= new EntityParser<MovieClip>();
        EntityParser<MofunshowRole> mfsRoleEntityParser = new EntityParser<>();
        EntityParser<Word> wordEntityParser = new EntityParser<Word>();
        // MovieClip,DialogList高亮单词
        for (JsonElement dataClipIds : collectionArray.get(0).getAsJsonObject().get("data_clip_ids").getAsJsonArray()) {
            // For data clip id 5 this reads data_clip["5"], takes its movie_clip_id, say "31", and
            // parses movie_clip["31"] into the MovieClip.
            JsonObject dataclip_json = dataClipJsonObj.get(dataClipIds.getAsInt() + "").getAsJsonObject();
            String movie_clip_id = dataclip_json.get("movie_clip_id").getAsString();
            MovieClip db = mcEntityParser.fromJson(movieClipJsonObj.get(movie_clip_id), MovieClip.class);

            // saveToDB iterates dialog_list without a null check, so an empty list is put in its
            // place here.
            if (db.dialog_list == null) {
                db.dialog_list = new ModelList<DialogItem>();
            }
            smovie.movieClips.add(db);
            JsonArray sentencesJsonArray = dataclip_json.get("sentences").getAsJsonArray();
            for (JsonElement sentenceJsonElem : sentencesJsonArray) {
                JsonArray wordJsonArray = sentenceJsonElem.getAsJsonObject().get("words").getAsJsonArray();
                // Words from every sentence of the data clip are appended to the same clip's
                // highLightWords.
                db.highLightWords.load().addAll(wordEntityParser.listFromJson(wordJsonArray, Word.class));
            }
        }
        if (resourceJsonObj.has("role")) {
            for (JsonElement jsonElement : resourceJsonObj.get("role").getAsJsonArray()) {
                MofunshowRole mofunshowRole=mfsRoleEntityParser.fromJson(jsonElement,MofunshowRole.class);
                smovie.roles.add(mofunshowRole);
            }
        }

        return smovie;
    }

    /**
     * Returns null when the section row is missing or has no clips. Roles are read by blocking on
     * getContainedRoles. single() rethrows that observable's error, so a section whose
     * containedRoleIds is null throws here instead of returning null.
     */
    public static SectionDetailDTO restoreFromDB(int sectionId) {
        Section section = Query.where(Section.class).equalTo("id", sectionId).findSingle();
        if (section ==null || section.movieClips.load()==null || section.movieClips.load().size()==0) {
            return null;
        }
        SectionDetailDTO movie = new SectionDetailDTO();
        movie.section_id = sectionId;
        movie.is_fav = section.getIs_fav();
        movie.movieClips.addAll(section.movieClips.load());
        movie.roles.addAll(section.getContainedRoles().toBlocking().single());
        ToastUtils.showWhenDebug("restoreFromDB roles:" + section.containedRoleIds.toString() +movie.roles.size(),Toast.LENGTH_SHORT);
        ToastUtils.showWhenDebug("restoreFromDB dialog_list:"+section.movieClips.load().get(0).dialog_list.size(),Toast.LENGTH_SHORT);
        return movie;
    }

    public void asyncSaveToDB() {
     asyncUpdateToDB(this);
    }

    /**
     * The thread is judged main by comparing its Looper with the main Looper. Off the main thread
     * the save runs synchronously before the method returns.
     */
    public static void asyncUpdateToDB(final SectionDetailDTO detailDTO) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (AppConfig.DEBUG) {
                Log.e(TAG, "call asyncSaveToDB in main thread");
            }
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... voids) {
                    if (AppConfig.DEBUG) {
                        Log.e(TAG, "before saveToDB:" + detailDTO.section_id);
                    }
                    detailDTO.saveToDB();
                    if (AppConfig.DEBUG) {
                        Log.e(TAG, "after saveToDB:" + detailDTO.section_id);
                    }
                    return null;
                }
            }.execute();
        } else {
            if (AppConfig.DEBUG) {
                Log.e(TAG, "call asyncSaveToDB in other thread");
            }
            if (AppConfig.DEBUG) {
                Log.e(TAG, "before saveToDB:" + detailDTO.section_id);
            }
            detailDTO.saveToDB();
            if (AppConfig.DEBUG) {
                Log.e(TAG, "after saveToDB:" + detailDTO.section_id);
            }
        }
    }


    /**
     * Relies on relateWithSection having set mSection. If no Section row has id section_id, it
     * throws before anything is saved.
     */
    public void saveToDB() {
        relateWithSection();
        //将所有model自底而上保存
        for (int i=0;i<movieClips.size();i++) {
            MovieClip mc = movieClips.get(i);
            mc.save();
            for (DialogItem dialogItem: mc.dialog_list) {
                dialogItem.save();
            }
            for (Word word: mc.highLightWords.load()) {
                word.save();
            }
        }
        for (MofunshowRole mfsRole: roles) {
            mfsRole.save();
        }
        mSection.save();
    }

    /**
     * Throws IllegalStateException for section_id 0 or when no Section row has that id. It copies
     * is_fav onto the section when the values differ.
     */
    public void relateWithSection() {
        if (section_id==0) {
            throw new IllegalStateException("不能保存到到id为0的section");
        }
        if (mSection ==null){
            mSection = Query.where(Section.class).equalTo("id", section_id).findSingle();
            if(mSection ==null){
                throw new IllegalStateException(String.format("找不到id为%s的Section",section_id));
            }
        }
        if (is_fav!= mSection.getIs_fav()) {
            mSection.setIs_fav(is_fav);
        }

        // Clips from this DTO go into the section's list only when that list is empty. The foreign
        // keys below are set on the section's loaded list, not on this DTO's list.
        if (mSection.movieClips.load().isEmpty()) {
            mSection.movieClips.load().addAll(movieClips);
        }
        for (int i=0;i<mSection.movieClips.load().size();i++) {
            MovieClip mc = mSection.movieClips.load().get(i);
            mc.section_id = mSection.getId();
            if (mc.dialog_list !=null) {
                for (DialogItem di:mc.dialog_list) {
                    di.movieClip = mc;
                }
            }
            for (Word w:mc.highLightWords.load()) {
                w.movieClip = mc;
            }
        }

        if(mSection.containedRoleIds ==null){
            mSection.containedRoleIds = new JsonArray();
        }

        // Role ids are filled only when the section has none. Roles with ids 4 and 7 give [4, 7],
        // and an existing non-empty list is left unchanged.
        if(mSection.containedRoleIds.size()==0){
           for (MofunshowRole mofunshowRole:roles) {
                mSection.containedRoleIds.add(new JsonPrimitive(mofunshowRole.getId()));
            }
        }
    }

    public Section getmSection() {
        return mSection;
    }

    public void setmSection(Section mSection) {
        this.mSection = mSection;
    }
}
