/*
 * Static helpers that call the backend through HttpsRequest and drive the booking-status panels of
 * a fragment. checkOrderInfo fetches the user's current bookings and runs a pending check, an
 * unpaid check and an in-progress check on each one; these fill and show panels, start countdowns,
 * open dialogs and wire buttons to decline and postBooking, which report back through CallBack.
 * The static ringtone, vibrator and timer persist between calls, so each new check cancels or
 * stops what the previous one started. Every request that reads the stored user needs a UserDTO
 * already saved under "user_dto" in SharedPrefrence.
 */
package com.sec.seccustomer.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sec.seccustomer.DTO.UserBooking;
import com.sec.seccustomer.DTO.UserDTO;
import com.sec.seccustomer.R;
import com.sec.seccustomer.https.HttpsRequest;
import com.sec.seccustomer.interfacess.Helper;
import com.sec.seccustomer.preferences.SharedPrefrence;
import com.sec.seccustomer.ui.activity.BaseActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Utils {

    /**
     * Ringtone last started by PlaySound; static so the next PlaySound call and both alarm dialog
     * buttons can stop it.
     */
    static Ringtone ringtone;
    /**
     * Vibrator used by ringAndVibrate; cancelled before a new vibration starts and by either alarm
     * dialog button.
     */
    static Vibrator vibrator;
    /**
     * Countdown for the in-progress booking; checkOrderDoing cancels the old one before creating
     * another, so at most one created here runs at a time.
     */
    static CountDownTimer timer;

    /**
     * Fetches the stored user's record by id, stores it under "user_dto", marks "is_registered"
     * true and only then calls onUserUpdate, so the listener sees the updated preferences. If the
     * request fails or parsing throws, the listener is never called.
     */
    public static void updateUserInfo(Context mContext, final OnUserUpdate onUserUpdate) {
        final SharedPrefrence prefrence = SharedPrefrence.getInstance(mContext);
        final UserDTO user = prefrence.getParentUser("user_dto");
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user.getUser_id());
        new HttpsRequest("getUserInfoById", params, mContext).stringPost("updateUserInfo", new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                if (flag) {
                    try {
                        Gson gson = new Gson();
                        // This user, parsed from the response's "data" object, shadows the stored
                        // one read above.
                        UserDTO user = gson.fromJson(response.getJSONObject("data").toString(), UserDTO.class);
                        prefrence.setParentUser(user, "user_dto");
                        prefrence.setBooleanValue("is_registered", true);
                        onUserUpdate.onUserUpdateSuccess(user);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @SuppressLint("SimpleDateFormat")
    public static String transferLongToDate(String dateFormat,Long millSec){
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date= new Date(millSec);
        return sdf.format(date);
    }

    @SuppressLint("SetTextI18n")
    public static void checkOrderInfo(final Fragment fragment, final View view, final View viewOrderDoing, final CallBack callBack) {
        final UserDTO user = SharedPrefrence.getInstance(fragment.getContext()).getParentUser("user_dto");
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user.getUser_id());
        new HttpsRequest("getMyCurrentBookingUser", params, fragment.getContext()).stringPost("checkOrder", new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                if (flag) {
                    try {
                        Gson gson = new Gson();
                        List<UserBooking> bookings = gson.fromJson(response.getJSONArray("data").toString(), new TypeToken<List<UserBooking>>() {
                        }.getType());
                        // Hidden first so an in-progress panel left by an earlier call disappears
                        // unless a booking in this response shows it again.
                        viewOrderDoing.setVisibility(View.GONE);
                        boolean needShowPending = false;
                        boolean isDoingExist = false;
                        // With several pending bookings, each one overwrites the same panel views,
                        // so the last one's details remain.
                        for (UserBooking booking : bookings) {
                            boolean pendingExist = checkPendingOrder(fragment, view, booking, user, callBack);
                            if (pendingExist)
                                needShowPending = true;
                            // Runs for every booking, so each unpaid booking opens its own dialog.
                            checkUnpayOrder(fragment, view, booking, user, callBack);
                            // Once one booking has filled the in-progress panel, later bookings
                            // are skipped, because checkOrderDoing would otherwise hide the panel
                            // for a non-matching booking.
                            if (!isDoingExist) {
                                isDoingExist = checkOrderDoing(fragment, viewOrderDoing, booking, user, callBack);
                            }

                        }

                        // Decided after the loop: checkPendingOrder shows the panel itself, but
                        // this hides it again when no booking in the list was pending.
                        if (needShowPending) {
                            view.setVisibility(View.VISIBLE);
                        } else {
                            view.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Fills the in-progress panel for a booking of type "0" or "3" with flag "3", wires its cancel
     * button to a forced decline ("1") and starts a countdown of remaining work time. Returns true
     * when the panel is shown; in every other case it hides the panel and returns false.
     */
    private static boolean checkOrderDoing(final Fragment fragment, View view, final UserBooking userBooking, final UserDTO userDTO, final CallBack callBack) {
        CircleImageView ivArtist = view.findViewById(R.id.ivArtist);
        CustomTextViewBold tvName = view.findViewById(R.id.tvName);
        CustomTextView tvLocation = view.findViewById(R.id.tvLocation);
        CustomTextView tvDescription = view.findViewById(R.id.tvDescription);
        CustomTextView txtTimeDes = view.findViewById(R.id.txtTimeDes);
        final Chronometer chronometer = view.findViewById(R.id.chronometer);
        if (("0".equalsIgnoreCase(userBooking.getBooking_type()) || "3".equalsIgnoreCase(userBooking.getBooking_type()))) {
            if (userBooking.getBooking_flag().equalsIgnoreCase("3")) {
                view.setVisibility(View.VISIBLE);
                view.findViewById(R.id.llCancelDirect).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogManager.with(fragment.getActivity(), fragment.getActivity().getSupportFragmentManager())
                                .leftButtonText(R.string.ok)
                                .onLeftClick(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        decline(fragment.getContext(), userDTO, userBooking, "1",callBack);
                                    }
                                }).rightButtonText(R.string.cancel)
                                .title(R.string.warn_cancel)
                                .message(R.string.cancel_hint_force).show();

                    }
                });
                tvName.setText(userBooking.getUserName());
                tvLocation.setText(userBooking.getAddress());
                Glide.with(fragment.getActivity()).load(userBooking.getUserImage()).
                        placeholder(R.drawable.dummyuser_image).
                        dontAnimate().
                        diskCacheStrategy(DiskCacheStrategy.ALL).
                        into(ivArtist);
                tvDescription.setText(userBooking.getDescription());
                txtTimeDes.setText(R.string.remain_working_time);

                // Cancelled before anything else so two timers never write to the same chronometer
                // or ring twice.
                if (timer != null)
                    timer.cancel();

                // Times are epoch seconds and duration_time is minutes, and only the first
                // product's duration counts. Example: start_time 1000, duration_time 30 gives
                // totalTime 1800; at currentTime 2500, elapsed is 1500, so duration is 300 and the
                // timer runs 300000 ms.
                long currentTime = System.currentTimeMillis() / 1000;
                long startTime = Long.parseLong(userBooking.getStart_time());
                long totalTime = 60*userBooking.getProducts().get(0).getDuration_time();
                long duration = totalTime - (currentTime - startTime);
                // Work time already over: the panel stays visible and true is returned, but no
                // timer starts and the chronometer keeps its earlier text.
                if (duration <= 0)
                    return true;

                timer = new CountDownTimer(duration*1000, 1000) {

                    public void onTick(long millisUntilFinished) {
                        // Not zero-padded: 65 seconds left shows as "1:5".
                        long totalSecs = millisUntilFinished / 1000;
                        long minutes = totalSecs / 60;
                        long seconds = totalSecs % 60;
                        chronometer.setText(minutes + ":" + seconds);
                    }

                    public void onFinish() {
                        // getActivity is null once the fragment is detached; the alarm is skipped
                        // then because it needs the activity for system services and the dialog.
                        if (fragment.getActivity() != null)
                            ringAndVibrate(fragment);

                    }
                }.start();

                return true;
            } else {
                view.setVisibility(View.GONE);
            }
        } else {
            view.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Raises the work-time-over alarm: ringtone, repeating vibration and a dialog whose two
     * buttons both stop the sound and the vibration.
     */
    private static void ringAndVibrate(Fragment fragment) {
        PlaySound(fragment);
        if (vibrator != null)
            vibrator.cancel();

        vibrator = (Vibrator) fragment.getActivity()
                .getSystemService(Context.VIBRATOR_SERVICE);

        if (vibrator != null) {
            // Pattern: wait 0 ms, vibrate 1500, pause 2000, vibrate 1500, pause 2000; repeat index
            // 1 loops from the first 1500 ms vibration until cancel is called.
            vibrator.vibrate(new long[]{0, 1500, 2000, 1500, 2000}, 1);
        }


        DialogManager.with(fragment.getActivity(), fragment.getChildFragmentManager())
                .title(R.string.hint)
                .message(R.string.work_time_over)
                .leftButtonText(R.string.cancel)
                .onLeftClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (ringtone != null) ringtone.stop();
                        if (vibrator != null) vibrator.cancel();
                    }
                })
                .rightButtonText(R.string.ok)
                .onRightClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (ringtone != null) ringtone.stop();
                        if (vibrator != null) vibrator.cancel();
                    }
                })
                .show();
    }


    /**
     * Plays the device's default ringtone, stopping any ringtone this class started before, and
     * keeps it in the static field so the alarm dialog can stop it.
     */
    public static void PlaySound(Fragment fragment) {
        final Uri notification = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        if (ringtone != null) ringtone.stop();
        ringtone = RingtoneManager.getRingtone(fragment.getActivity(), notification);
        ringtone.play();

    }

    /**
     * For a finished booking (flag "4") whose invoice flag is not "1", shows a dialog; "pay now"
     * opens the booking page through BaseActivity, while the cancel button has no listener and
     * only dismisses.
     */
    private static void checkUnpayOrder(final Fragment fragment, View view, final UserBooking userBooking, final UserDTO userDTO, final CallBack callBack) {
        if (userBooking.getBooking_flag().equalsIgnoreCase("4") && !userBooking.getInvoice().getFlag().equalsIgnoreCase("1")) {
            DialogManager.with(fragment.getActivity(), fragment.getChildFragmentManager())
                    .title(R.string.hint)
                    .message(R.string.no_pay_hint)
                    .leftButtonText(R.string.pay_now)
                    .rightButtonText(R.string.cancel)
                    .onLeftClick(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            BaseActivity.getInstance().goBookPage();
                        }
                    })
                    .show();
        }
    }

    /**
     * Fills the pending panel for a booking with flag "1" and returns true; otherwise leaves the
     * views untouched and returns false. All times are epoch seconds: cancelTimeOut is updated_at
     * plus timeout minutes, e.g. updated_at 1000 and timeout 5 give 1300, and arrivedTime is the
     * expected arrival.
     */
    private static boolean checkPendingOrder(final Fragment fragment, final View view, final UserBooking userBooking, final UserDTO userDTO, final CallBack callBack) {
        if ("1".equals(userBooking.getBooking_flag())) {
            // Decline is hidden first and made visible again only while the cancel window is still
            // open.
            view.findViewById(R.id.llDecline).setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            // The status text always offers a forced cancel ("1"), unlike the decline button's
            // plain one ("0").
            view.findViewById(R.id.tvStatus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    DialogManager.with(fragment.getActivity(), fragment.getActivity().getSupportFragmentManager())
                            .leftButtonText(R.string.ok)
                            .onLeftClick(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    decline(fragment.getContext(), userDTO, userBooking, "1",callBack);
                                }
                            }).rightButtonText(R.string.cancel)
                            .title(R.string.warn_cancel)
                            .message(R.string.cancel_hint_force).show();

                }
            });
            ((TextView) view.findViewById(R.id.tvName)).setText(userBooking.getArtistName());
            ((TextView) view.findViewById(R.id.tvLocation)).setText(userBooking.getArtistLocation());
            ((TextView) view.findViewById(R.id.tvDescription)).setText(userBooking.getDescription());
            long currentTime = System.currentTimeMillis() / 1000;
            final long cancelTimeOut = Long.parseLong(userBooking.getUpdated_at()) + (userBooking.getTimeout() * 60);
            final long arrivedTime = userBooking.getTimestamp();
            final Anticlockwise chronometer = view.findViewById(R.id.chronometer);
            final TextView timeText = view.findViewById(R.id.text_time_message);
            // Counts down the seconds until arrival; the value is negative once arrival has
            // passed.
            chronometer.reStart(arrivedTime - currentTime);
            timeText.setText(R.string.go_quick);
            // Cancel window still open: countdown and decline button are both shown, and each tick
            // hides decline once the window closes.
            if (cancelTimeOut > currentTime) {
                chronometer.setVisibility(View.VISIBLE);
                view.findViewById(R.id.llDecline).setVisibility(View.VISIBLE);
                view.findViewById(R.id.llDecline).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogManager.with(fragment.getActivity(), fragment.getActivity().getSupportFragmentManager())
                                .leftButtonText(R.string.ok)
                                .onLeftClick(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        decline(fragment.getContext(), userDTO, userBooking, "0",callBack);
                                    }
                                }).rightButtonText(R.string.cancel)
                                .title(R.string.warn_cancel)
                                .message(R.string.cancel_hint).show();
                    }
                });

                chronometer.setOnTimeCompleteListener(new Anticlockwise.OnTimeCompleteListener() {
                    @Override
                    public void onTimeComplete() {
                        timeText.setText(R.string.late);
                        chronometer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onTick() {
                        if (cancelTimeOut <= System.currentTimeMillis() / 1000) {
                            view.findViewById(R.id.llDecline).setVisibility(View.GONE);
                        }
                    }
                });
            } else if (arrivedTime > currentTime && currentTime > cancelTimeOut) {
                view.findViewById(R.id.llDecline).setVisibility(View.GONE);
                chronometer.setVisibility(View.VISIBLE);
                chronometer.setOnTimeCompleteListener(new Anticlockwise.OnTimeCompleteListener() {
                    @Override
                    public void onTimeComplete() {
                        timeText.setText(R.string.late);
                        chronometer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onTick() {
                        if (cancelTimeOut <= System.currentTimeMillis() / 1000) {
                            view.findViewById(R.id.llDecline).setVisibility(View.GONE);
                        }
                    }
                });
            } else if (currentTime >= arrivedTime) {
                timeText.setText(R.string.late);
                chronometer.setVisibility(View.GONE);
                view.findViewById(R.id.llAccept).setVisibility(View.GONE);
            }


            Glide.with(fragment).load(userBooking.getArtistImage()).
                    placeholder(R.drawable.dummyuser_image).
                    dontAnimate().
                    diskCacheStrategy(DiskCacheStrategy.ALL).
                    into((ImageView) view.findViewById(R.id.ivArtist));

            // Accept asks the callback for the distance to the booking and sends it with request
            // "5".
            view.findViewById(R.id.llAccept).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    double arrivedDistance = callBack.isNearLocation(userBooking);
                    postBooking(fragment.getContext(), arrivedDistance, "5", userBooking, callBack);
                }
            });
            // True in every branch, so checkOrderInfo keeps the pending panel visible.
            return true;

        }
        return false;
    }

    /**
     * Sends a booking_operation for the order with the given request code and distance, showing a
     * progress dialog meanwhile. On response it hides the dialog, calls onArrived whether or not
     * the request succeeded, then toasts the server message; callBack may be null.
     */
    public static void postBooking(final Context mContext, double distance, String request, final UserBooking order, final CallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("booking_id", order.getId());
        params.put("request", request);
        params.put("user_id", order.getUser_id());
        params.put("distance", String.valueOf(distance));
        ProjectUtils.showProgressDialog(mContext, true, mContext.getResources().getString(R.string.please_wait));
        new HttpsRequest("booking_operation", params, mContext).stringPost("checkOrder", new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                ProjectUtils.pauseProgressDialog();
                if (callBack != null) {
                    callBack.onArrived();
                }
                if (flag) {
                    ProjectUtils.showToast(mContext, msg);
                } else {
                    ProjectUtils.showToast(mContext, msg);

                }
            }
        });

    }

    /**
     * Declines the booking as decline_by "2" with reason "Busy"; force is "0" from the pending
     * decline button and "1" from the forced-cancel paths. onCancelSuccess is called whatever the
     * outcome, before the server message is toasted; callBack may be null.
     */
    public static void decline(final Context mContext, UserDTO user, final UserBooking booking, String force, final CallBack callBack) {

        Map<String, String> params = new HashMap<>();
        params.put("user_id", user.getUser_id());
        params.put("booking_id", booking.getId());
        params.put("decline_by", "2");
        params.put("decline_reason", "Busy");
        params.put("force", force);
        ProjectUtils.showProgressDialog(mContext, true, mContext.getResources().getString(R.string.please_wait));
        new HttpsRequest("decline_booking", params, mContext).stringPost("deecline", new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                ProjectUtils.pauseProgressDialog();
                if (callBack != null) {
                    callBack.onCancelSuccess();
                }
                if (flag) {
                    ProjectUtils.showToast(mContext, msg);
                } else {
                    ProjectUtils.showToast(mContext, msg);

                }
            }
        });

    }

    /**
     * Notified only after a successful refresh has been stored.
     */
    public interface OnUserUpdate {
        void onUserUpdateSuccess(UserDTO user);
    }

    /**
     * onCancelSuccess follows every decline response, onArrived every booking_operation response,
     * and isNearLocation supplies the distance posted when a pending booking is accepted.
     */
    public interface CallBack {
        void onCancelSuccess();

        void onArrived();

        double isNearLocation(UserBooking order);


    }

}
