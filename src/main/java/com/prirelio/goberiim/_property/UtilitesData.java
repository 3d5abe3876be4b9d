package com.prirelio.goberiim._property;

import android.content.ContentValues;
import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.Animation;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * JSON, date-label and dialog-animation helpers shared by the screens and the message layer.
 */
public class UtilitesData {

    /**
     * Gson JSON of a bean. A ContentValues is written as {"mValues":{key:value,...}}, the shape the
     * server reads for every message (AddGroupMemberActivity builds the same shape by hand).
     */
    public static String makeJson(Object bean) {
        Gson gson = new Gson();
        if (bean instanceof ContentValues) {
            Map<String, Object> values = new HashMap<>();
            for (Map.Entry<String, Object> entry : ((ContentValues) bean).valueSet()) {
                values.put(entry.getKey(), entry.getValue());
            }
            JsonObject json = new JsonObject();
            json.add("mValues", gson.toJsonTree(values));
            return gson.toJson(json);
        }
        return gson.toJson(bean);
    }

    /**
     * Label for a row's time: the clock time for today, "Yesterday", otherwise the date.
     */
    public static String compareDate(long millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        if (sameDay(then, now)) {
            return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(then.getTime());
        }
        now.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(then, now)) {
            return "Yesterday";
        }
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(then.getTime());
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** Grow-and-fade-in animation for the profile dialog. */
    public static AnimationSet getInAnimationTest(Context context) {
        AnimationSet set = new AnimationSet(context, null);
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.addAnimation(new ScaleAnimation(0.6f, 1f, 0.6f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.setDuration(300);
        return set;
    }

    /** Shrink-and-fade-out animation for the profile dialog. */
    public static AnimationSet getOutAnimationTest(Context context) {
        AnimationSet set = new AnimationSet(context, null);
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.addAnimation(new ScaleAnimation(1f, 0.6f, 1f, 0.6f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.setDuration(300);
        return set;
    }
}
