/*
 * Holds one PK record: its id and time, the course with the section competed over, and the two
 * sides as left_user and right_user. Course, Section and User all implement Serializable because
 * serializing a PKListItem writes them along with it. If any of them held a field of a
 * non-serializable type, passing the item between screens would fail at runtime.
 */
package com.gallabex.me.entities;

import com.gallabex.me.entities.annotion.JsonField;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * A PK between two users over a section of a course. Built by PKListItemParserAdapter and
 * passed between screens as Serializable.
 */
public class PKListItem implements Serializable {
    private int id;
    /**
     * Date is Serializable, so the time travels with the item unchanged.
     */
    private Date time;
    /**
     * The section hangs off the course (getCourse().getSection()) rather than off the item, so a
     * missing course also means no section.
     */
    private Course course;
    private User left_user;
    private User right_user;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    public User getLeft_user() {
        return left_user;
    }

    public void setLeft_user(User left_user) {
        this.left_user = left_user;
    }

    public User getRight_user() {
        return right_user;
    }

    public void setRight_user(User right_user) {
        this.right_user = right_user;
    }

    /**
     * Course has setters for its fields, while Section has none, so a Section can only be filled
     * by something that writes its private fields directly.
     */
    public static class Course implements Serializable {
        private int id;
        private String name;
        private String thumbnail;
        private Section section;

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public Section getSection() {
            return section;
        }

        public void setSection(Section section) {
            this.section = section;
        }
    }

    public static class Section implements Serializable {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * A side of the PK: its votes and the comments on its show. photo holds the JSON text of the
     * photo object (see JsonField); getPhoto parses it.
     */
    public static class User extends EntityBase implements Serializable {
        private int id;
        private String name;
        @JsonField
        private String photo;
        private int votes;
        /**
         * The number of comments on this side's show, kept as a count only; the comments
         * themselves are not held here.
         */
        private int comment_num;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getVotes() {
            return votes;
        }

        public int getComment_num() {
            return comment_num;
        }

        /** Photo URLs by size. */
        public Map<String, String> getPhoto() {
            // No parsed map is stored on the object, so each call converts the stored text again.
            return getMapFromJsonField("photo", photo);
        }
    }
}
