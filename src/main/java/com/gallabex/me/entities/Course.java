/*
 * Models a course both as an afinal ORM row and as a Serializable object passed between screens.
 * Rows are keyed by a local rid, while id is the indexed course number that getStoreDir also uses
 * to build the media folder path. Its sections load lazily from the Section table through
 * course_rid. The photo and thumbnail fields hold JSON object text that EntityBase parses into
 * string maps. from() converts the dao variant by round-tripping it through a Gson tree and
 * EntityParser.
 */
package com.gallabex.me.entities;

import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.Database;
import com.gallabex.me.entities.annotion.JsonField;
import com.gallabex.me.entities.parser.EntityParser;
import com.telrotro.api.Api;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Index;
import net.tsz.afinal.annotation.sqlite.OneToMany;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.OneToManyLazyLoader;

/**
 * Extends EntityBase for the cached JSON field parsing used by getPhotoMap and getThumbnailMap.
 */
public class Course extends EntityBase implements Serializable{

    @Transient
    private static final long serialVersionUID = 911L;

    /**
     * Local primary key assigned by the ORM, separate from id.
     */
    @Id
    private int rid;

    /**
     * Indexed because rows are looked up by this number; getStoreDir builds its path from it
     * rather than from rid.
     */
    @Index
    private int id;
    
    private int type_id;
    private int owner_id;
    private String name;
    private double price;
    private double promotion_price;
    private String intro;
    private int click_count;
    private int used_count;
    private int section_count;
    private int finished_section_count;
    private int percentage;
    private int difficulty;
    private Date create_time;
    private Date expiry_date; 
    private int is_paid;
    private float sn;
    private int bg_audio;
    
    private Date insertTime; 
        
    /**
     * Stores raw JSON object text; use getPhotoMap for parsed key/value pairs.
     */
    @JsonField
    private String photo;
    @JsonField
    private String thumbnail;

    /**
     * Section rows point back through their course_rid column and arrive sorted by their sn column
     * ascending. The loader is built in the field initializer, so Database.get() runs each time a
     * Course is constructed.
     */
    @OneToMany (manyColumn = "course_rid", orderColumn = "sn", orderDesc = false)
    private OneToManyLazyLoader<Course, Section> sections = new OneToManyLazyLoader<Course, Section>(this,
            Course.class, Section.class, Database.get());
    
    /**
     * Neither this nor downloadProgress is annotated, so by the ORM's conventions they are mapped
     * like the other plain fields.
     */
    private boolean isDownloaded = false;
    
    private int downloadProgress = 0;

    public Course() {
    }
    /**
     * Appends a slash and the course id to the media directory; for example, id 42 gives
     * "<mediaDir>/42".
     */
    public String getStoreDir() {
    	String data = new StringBuilder().append(AppConfig.getMediaDir()).append("/").append(getId()).toString();
        return data;
    }

    public int getId() {
        return id;
    }

    public void setId(int _id) {
        this.id = _id;
    }
    
    public int getRid() {
        return rid;
    }

    public void setRid(int _rid) {
        this.rid = _rid;
    }
    
    
    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public int getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(int owner_id) {
        this.owner_id = owner_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPromotion_price() {
        return promotion_price;
    }

    public void setPromotion_price(double promotion_price) {
        this.promotion_price = promotion_price;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getClick_count() {
        return click_count;
    }

    public void setClick_count(int click_count) {
        this.click_count = click_count;
    }

    public int getUsed_count() {
        return used_count;
    }

    public void setUsed_count(int used_count) {
        this.used_count = used_count;
    }

    public int getSection_count() {
        return section_count;
    }

    public void setSection_count(int section_count) {
        this.section_count = section_count;
    }
    
    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public Date getCreate_time() {
        return create_time;
    }

    public void setCreate_time(Date create_time) {
        this.create_time = create_time;
    }
    
    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }
    
    /**
     * Reads the is_paid flag as an int rather than a boolean, so callers compare it against a
     * number.
     */
    public int is_paid() {
        return is_paid;
    }

    public void setIs_paid(int is_paid) {
        this.is_paid = is_paid;
    }
    
    public Date getExpiry_date() {
        return expiry_date;
    }

    public void setExpiry_date(Date expired_time) {
        this.expiry_date = expired_time;
    }
    
    public OneToManyLazyLoader<Course, Section> getSections() {
        return sections;
    }

    public void setSections(OneToManyLazyLoader<Course, Section> sections) {
        this.sections = sections;
    }
    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean isDownloaded) {
        this.isDownloaded = isDownloaded;
    }
   
    public Date getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(Date insertTime) {
        this.insertTime = insertTime;
    }
  
    /**
     * Parses photo into a map cached under the key "photo"; for example, '{"s":"a.jpg"}' yields
     * {s=a.jpg}. A null or empty value returns the cached map unchanged.
     */
    public Map<String, String> getPhotoMap() {
        return getMapFromJsonField("photo", getPhoto());
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
    
    /**
     * Same parsing as getPhotoMap, cached separately under "thumbnail".
     */
    public Map<String, String> getThumbnailMap() {
        return getMapFromJsonField("thumbnail", getThumbnail());
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
    public int getDownloadProgress() {
        return downloadProgress;
    }
    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }
    public int getFinished_section_count() {
        return finished_section_count;
    }
    public void setFinished_section_count(int finished_section_count) {
        this.finished_section_count = finished_section_count;
    }

    public float getSn() {
        return sn;
    }

    public void setSn(float sn) {
        this.sn = sn;
    }
    public int getBg_audio() {
        return bg_audio;
    }
    public void setBg_audio(int bg_audio) {
        this.bg_audio = bg_audio;
    }

    /** The same course as the newer screens keep it (dao), for the screens kept in this model. */
    public static Course from(com.gallabex.me.dao.Course course) {
        // Serializes the dao object with the API's Gson settings and parses that tree into this
        // model, so only fields whose JSON names match carry over.
        try {
            return new EntityParser<Course>().fromJson(Api.apiGson().toJsonTree(course), Course.class);
        } catch (EntityParser.ParserException e) {
            // Parser failures surface as unchecked exceptions, so callers need no checked handling
            // but an unexpected shape still stops the conversion.
            throw new IllegalArgumentException(e);
        }
    }
}
