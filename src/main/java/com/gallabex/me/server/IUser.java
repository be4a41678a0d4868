package com.gallabex.me.server;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gallabex.me.core.MEException;
import com.gallabex.me.dto.PushConfig;
import com.gallabex.me.dto.UserInfo;
import com.telrotro.net.ResponseResultException;

import java.util.HashMap;

import rx.Observable;

/**
 * Mixes blocking calls, which throw MEException or ResponseResultException, with Observable-based
 * calls.
 */
public interface IUser {


    /**
     * Wire codes are 1 to 6 and 8; no constant uses 7.
     */
    public enum MsgType {
        NewFollow(1),
        NewDM(2),
        NewRef(3),
        NewCmt(4),
        SysNotice1(5),
        SysNotice2(6),
        MidetiaShowCmt(8);

        int index;

        MsgType(int x) {
            index = x;

        }

        /**
         * Any unlisted code, including 7, maps to NewFollow instead of failing, so an unknown type
         * is handled as a follow notification.
         */
        public static MsgType fromInt(int x) {

            switch (x) {
                case 1:
                    return NewFollow;
                case 2:
                    return NewDM;
                case 3:
                    return NewRef;
                case 4:
                    return NewCmt;
                case 5:
                    return SysNotice1;
                case 6:
                    return SysNotice2;
                case 8:
                    return MidetiaShowCmt;
            }
            return NewFollow;
        }

        /**
         * Returns the code given to the constructor, so fromInt(toInt()) gives back every
         * constant.
         */
        public int toInt() {
            return index;
        }
    }

    /**
     * <p>绑定设备</p>
     *
     * @param context
     */
    public Observable<JsonObject> bindDevice(Context context);

    /**
     * <p>绑定推送客户端id</p>
     *
     * @param client_id
     * @throws MEException
     */
    public JsonObject bindPushClientId(String client_id) throws MEException, ResponseResultException;

    /**
     * <p>修改信息</p>
     *
     * @param name
     * @param gender
     * @param birth
     * @param city
     * @param avatar
     * @param nickname
     * @throws MEException
     */
    JsonObject resetUserInfo(String name, int gender, String birth, String city, String signature, String avatar, String nickname, String school, String job, String email) throws MEException, ResponseResultException;

    /**
     * <p>消息获取</p>
     *
     * @throws MEException
     */
    JsonArray getNoticeInfo() throws MEException, ResponseResultException;


    /**
     * <p>消息删除</p> 可以通过 type 返回类型来删除某一聚合条目
     *
     * @param type 返回类型
     * @return 是否删除成功
     * @throws MEException
     */
    boolean removeNotice(MsgType type) throws MEException, ResponseResultException;

    /**
     * <p>用户注册</p>
     *
     * @param username 用户名
     * @param password 密码
     * @param gender   性别
     * @throws MEException
     */
    public Observable<JsonObject> register(String username, String password, String gender) throws MEException, ResponseResultException;

    /**
     * Overload of bindGuestToExistUser with six String and int arguments. The four-argument form
     * below takes name, password, code and host, so check argument order when calling either one.
     */
    public Observable<JsonObject> bindGuestToExistUser(String code, int type, String country_code,
                                                       String identifier, String username, String password) throws MEException, ResponseResultException;

    /**
     * <p>给匿名用户绑定用户名密码</p>
     *
     * @param name
     * @param password
     * @param code
     * @param host
     * @throws MEException
     */
    public Observable<JsonObject> bindGuestToExistUser(String name, String password, String code, String host) throws MEException, ResponseResultException;


    /**
     * <p>注册一个匿名用户</p>
     *
     * @param device_id 手机的设备id
     */
    public Observable<JsonObject>
    bindAnonymousUser(String device_id);

    /**
     * <p>用户注册(拆分方式)</p>
     *
     * @param username 用户名
     * @param type:1-手机号2-邮箱
     * @param pwd:密码
     * @param code:验证码
     */
    public Observable<JsonObject> remote_register(String username, int type, String pwd, String code, String host)
            throws MEException, ResponseResultException;

    /**
     * <p>忘记密码重置</p>
     *
     * @param username 用户手机号或者邮箱
     */
    public Observable<HashMap> forgetPasswd(final String username);


    /**
     * <p>加V或者取消加V</p>
     *
     * @param type     0:取消加V,1:加V
     * @param user_id  用户user_id
     * @param admin_id 管理员user_id
     */
    public Observable<HashMap> setFamous(final boolean type, final int user_id, final int admin_id);

    /**
     * <p>获取推送配置</p>
     */
    public Observable<PushConfig> getPushConfig();

    /**
     * <p>保存用户push设置</p>
     */
    public Observable<Boolean> updatePushConfig(final PushConfig pushConfig);

    /**
     * <p>按id获取用户信息 (blocking)</p>
     */
    public UserInfo getUserInfoById(final long user_id) throws MEException;

    /**
     * <p>按用户名获取用户信息 (blocking)</p>
     */
    public UserInfo getUserInfoByName(final String name) throws MEException;

    /**
     * <p>获取他人公开的用户信息</p>
     */
    public Observable<UserInfo> getOpenUserInfo(final long user_id);
}
