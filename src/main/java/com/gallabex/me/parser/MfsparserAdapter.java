/*
 * Builds MfsDetail objects from JSON. initEntity maps the fields with the shared Gson setup.
 * afterEntityInit then fills in values read from nested parts of the same element: the movie clip
 * thumbnail, the user photo, the two dubbing roles and the partner.
 */
package com.gallabex.me.parser;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gallabex.me.dto.MfsDetail;
import com.gallabex.me.dto.PartnerInfo;
import com.gallabex.me.dto.RoleInfo;
import com.gallabex.me.entities.parser.EntityParser;

import java.util.ArrayList;
import java.util.List;

public class MfsparserAdapter implements EntityParser.IPaserAdapter<MfsDetail> {
    Gson gson;

    public MfsparserAdapter() {
        gson = EntityParser.createGson();
    }

    @Override
    public MfsDetail initEntity(JsonElement jsonElement, Class<MfsDetail> aClass) {

        MfsDetail mfsDetail = gson.fromJson(jsonElement, aClass);

        mfsDetail = gson.fromJson(jsonElement, aClass);


        return mfsDetail;
    }

    /**
     * Does nothing for a null entity. Otherwise it expects movie_clip.thumbnail, a user object and
     * a movie_clip_role array in the JSON.
     */
    @Override
    public void afterEntityInit(JsonElement jsonElement, MfsDetail entity) {

        if (entity != null) {
            //取视频片段的缩略图
            String thumbnail = jsonElement.getAsJsonObject().getAsJsonObject("movie_clip").get("thumbnail").getAsString();
            entity.setThumbnail(thumbnail);

            //转换user对象的photo
            JsonObject faker_user = jsonElement.getAsJsonObject().getAsJsonObject("user");

            // A string photo is stored as its value. A non-primitive photo, such as {"url":"a"},
            // is stored as its JSON text. entity.getUser() must be non-null whenever photo is
            // present.
            if(null != faker_user.get("photo")){
                String photo = faker_user.get("photo").isJsonPrimitive() ? faker_user.get("photo").getAsString() : faker_user.get("photo").toString();
                entity.getUser().setPhoto(photo);
            }

            //角色信息,视频配音对称配
            List<RoleInfo> roleInfos = new ArrayList<RoleInfo>();

            JsonArray jsonArray = jsonElement.getAsJsonObject().get("movie_clip_role").getAsJsonArray();
            // Roles are taken only when at least two entries exist. Index 0 becomes the first role
            // in the list and index 1 the partner role; entries after the second are ignored.
            if (jsonArray.size() > 1) {
                RoleInfo roleInfo_me = new RoleInfo();
                roleInfo_me.setId(jsonArray.get(0).getAsJsonObject().get("id").getAsInt());
                roleInfo_me.setGender(jsonArray.get(0).getAsJsonObject().get("gender").getAsInt());
                roleInfo_me.setRole_name(jsonArray.get(0).getAsJsonObject().get("role_name").getAsString());
                roleInfo_me.setThumbnail(jsonElement.getAsJsonObject().get("movie_clip_role").getAsJsonArray().get(0).getAsJsonObject().get("thumbnail").getAsString());
                roleInfos.add(0, roleInfo_me);

                RoleInfo roleInfo_partner = new RoleInfo();
                roleInfo_partner.setId(jsonArray.get(1).getAsJsonObject().get("id").getAsInt());
                roleInfo_partner.setGender(jsonArray.get(1).getAsJsonObject().get("gender").getAsInt());
                roleInfo_partner.setRole_name(jsonArray.get(1).getAsJsonObject().get("role_name").getAsString());
                roleInfo_partner.setThumbnail(jsonElement.getAsJsonObject().get("movie_clip_role").getAsJsonArray().get(1).getAsJsonObject().get("thumbnail").getAsString());
                roleInfos.add(roleInfo_partner);

                entity.setRoleInfos(roleInfos);



                //添加partner
                EntityParser<PartnerInfo> partnerParser = new EntityParser<PartnerInfo>();


               // A ParserException leaves the partner unset while the roles are kept.
               PartnerInfo partnerInfo = null;
                try {
                    partnerInfo = partnerParser.fromJson(
                            jsonElement.getAsJsonObject().get("partner"), PartnerInfo.class);
                    entity.setPartnerInfo(partnerInfo);
                } catch (EntityParser.ParserException e) {
                    e.printStackTrace();
                }
            }else {
                // With zero or one role entry, both the roles and the partner are cleared to null,
                // so the clip is not treated as a paired dub.
                entity.setRoleInfos(null);
                entity.setPartnerInfo(null);
            }
        }
    }

}
