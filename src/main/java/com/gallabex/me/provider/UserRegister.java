/*
 * Registers or binds accounts through observables from Api.User() and reports the outcome on the
 * EventBus, not through doInBackground. Each entry point stores its arguments in fields and
 * subscribes. On each emitted JSON it calls dataStore, which writes token, id, email, approve and
 * name into the shared auth info, saves it, starts a device binding, and posts a completion event
 * carrying the user id. Stream errors and a ResponseResultException thrown while the request is
 * built are posted as ErrorEvent, except in bindGuestUser, which only prints that exception.
 * MEException is only printed, so no event follows it.
 */
package com.gallabex.me.provider;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.core.MEException;
import com.gallabex.me.dto.UserAuthInfo;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.Api;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.telrotro.net.ResponseResultException;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class UserRegister extends DataFetcher<Integer> {

    public static final int ERROR_CODE_EMAIL_ALREADY_REGISTER = 40101;
    public static final int ERROR_CODE_EMAIL_ALREADY_BIND = 40109;

    private static ExecutorService SINGLE_TASK_EXECUTOR = Executors.newSingleThreadExecutor();
    private static ExecutorService LIMITED_TASK_EXECUTOR = Executors.newFixedThreadPool(7);
    private static ExecutorService FULL_TASK_EXECUTOR = Executors.newCachedThreadPool();


    String email;
    String password;
    String name;
    String udid;

    int type;
    String remote_token;
    String userid;
    private String photo_l;
    /**
     * Set to true by the matching bind method and never reset to false by this class.
     */
    boolean isBindGuestTo3rdPlatform = false;
    boolean isBindGuestToEmail = false;

    /**
     * No scheduler is chosen here, so the thread the request and callbacks run on depends on the
     * observable that Api.User() returns.
     */
    public void remote_register(String userName, int platformid, String token, String userId, String user_photo) {
        this.type = platformid;
        this.remote_token = token;
        this.name = userName;
        this.userid = userId;
        this.photo_l = user_photo;

        try {
            Api.User().remote_register(name, type, remote_token, userid, photo_l)
                    .subscribe(new Subscriber<JsonObject>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // The event names this instance as source so subscribers can tell
                            // which fetcher failed.
                            getEventBus().post(new ErrorEvent(UserRegister.this, e));
                        }

                        @Override
                        public void onNext(JsonObject jsonObject) {
                            // Every emission runs dataStore, so a second emission would overwrite
                            // the stored auth info and post again.
                            dataStore(jsonObject);
                        }
                    });
        } catch (MEException e) {
            // Only printed: no event is posted, so listeners receive no outcome for this failure.
            e.printStackTrace();
        } catch (ResponseResultException e) {
            // Thrown while the request is being built, before any subscriber callback, and
            // reported the same way as a stream error.
            getEventBus().post(new ErrorEvent(UserRegister.this, e));
            e.printStackTrace();
        }
    }

    public void register(String email, String password, String name) {
        this.email = email;
        this.password = password;
        this.name = name;
        try {
            Api.User().register(email, name, password)
                    .subscribe(new Subscriber<JsonObject>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            getEventBus().post(new ErrorEvent(UserRegister.this, e));
                        }

                        @Override
                        public void onNext(JsonObject jsonObject) {
                            dataStore(jsonObject);
                        }
                    });
        } catch (MEException e) {
            e.printStackTrace();
        } catch (ResponseResultException e) {
            getEventBus().post(new ErrorEvent(UserRegister.this, e));
            e.printStackTrace();
        }
    }

    /**
     * Returns null because all outcomes arrive through the subscribers above, so executing this
     * task gives no data.
     */
    @Override
    protected Integer doInBackground(Integer... params) {
        return null;
    }

    /**
     * Follows the same flow as remote_register, but also sends the udid. A ResponseResultException
     * here is printed and no event is posted.
     */
    public void bindGuestUser(String userName, int platformid, String token, String userId, String udid, String user_photo) {
        this.type = platformid;
        this.remote_token = token;
        this.name = userName;
        this.userid = userId;
        this.photo_l = user_photo;
        this.udid = udid;
        this.isBindGuestTo3rdPlatform = true;
        try {
            Api.User().bindGuestToExistUser(name, type, remote_token, userid, udid, photo_l)
                    .subscribe(new Subscriber<JsonObject>() {
                        @Override
                        public void onError(Throwable e) {
                            getEventBus().post(new ErrorEvent(UserRegister.this, e));
                        }

                        @Override
                        public void onNext(JsonObject jsonObject) {
                            dataStore(jsonObject);
                        }

                        @Override
                        public void onCompleted() {

                        }
                    });
        } catch (MEException e) {
            e.printStackTrace();
        } catch (ResponseResultException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the email and password overload of bindGuestToExistUser.
     */
    public void bindGuestToEmailUser(String email, String password, String nickName, String udid) {

        this.email = email;
        this.password = password;
        this.name = nickName;
        this.udid = udid;
        this.isBindGuestToEmail = true;

        try {
            Api.User().bindGuestToExistUser(email, password, name, udid)
                    .subscribe(new Subscriber<JsonObject>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            getEventBus().post(new ErrorEvent(UserRegister.this, e));
                        }

                        @Override
                        public void onNext(JsonObject jsonObject) {
                            dataStore(jsonObject);
                        }
                    });
        } catch (MEException e) {
            e.printStackTrace();
        } catch (ResponseResultException e) {
            getEventBus().post(new ErrorEvent(UserRegister.this, e));
            e.printStackTrace();
        }
    }

    /**
     * The shared auth object is changed in place and saved before the device binding starts and
     * before any event is posted. Listeners therefore read the updated Personalization.
     */
    private void dataStore(JsonObject jsonObject) {
        UserAuthInfo userAuthInfo = Personalization.get().getAuthInfo();
        userAuthInfo.setToken(GsonHelper.getAsString(jsonObject, "token"));
        userAuthInfo.setId(GsonHelper.getAsInt(jsonObject, "id"));
        userAuthInfo.setEmail(GsonHelper.getAsString(jsonObject, "email"));
        userAuthInfo.setApprove(GsonHelper.getAsInt(jsonObject, "approve"));
        userAuthInfo.setName(GsonHelper.getAsString(jsonObject, "name"));
        Personalization.get().updateAuthInfo();

        // Runs on the io scheduler, and its result is shown only as a debug toast. The events
        // below are posted without waiting for it.
        Api.User().bindDevice(MEApplication.get())
                .subscribeOn(Schedulers.io())
                .subscribe(new SubscriberBase<JsonObject>(){
                    @Override
                    public void doOnNext(JsonObject item) {
                        ToastUtils.showWhenDebug(item == null?"":item.toString(), Toast.LENGTH_SHORT);
                    }

                });
        EventBus eventBus = getEventBus();
        // The id is read again and boxed as the event payload, so a response with id 123 posts a
        // completion event carrying 123.
        int id = GsonHelper.getAsInt(jsonObject, "id");
        // An exception left in exceptionInDoBackground turns the outcome into an ErrorEvent, even
        // though the auth info was already stored above.
        if (exceptionInDoBackground != null) {
            eventBus.post(new ErrorEvent(UserRegister.this, exceptionInDoBackground));
        } else {
            eventBus.post(new ExecuteCompletedEvent<>(UserRegister.this, Integer.valueOf(id)));
        }
    }
}
