/*
 * Static wrappers, one per Intent extra accessor, pass each call on to the given Intent and turn
 * any Exception it throws into the caller's default value, or into null for object types. The
 * transform tests expect calls on Intent to be redirected here as static calls. Each redirected
 * call takes the Intent as an added first parameter and keeps its name and other parameters, so
 * every wrapper's signature has to keep that shape. No state is shared, and the methods can be
 * called in any order. Errors such as OutOfMemoryError are not Exceptions, so they still
 * propagate.
 */
package com.fendemex.safeintent;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Where rewritten calls land: each returns its default, or null, where the Intent's own call throws.
 */
public class IntentUtils {

    /**
     * All the primitive wrappers down to getDoubleExtra share this pattern. A missing key already
     * yields defaultValue from Intent, and a throw yields it too, including the
     * NullPointerException from a null intent, so the caller cannot tell the cases apart. For
     * example, the test's unreadable "count" extra with default 7 gives back 7.
     */
    public static boolean getBooleanExtra(Intent intent, String name, boolean defaultValue) {
        try { return intent.getBooleanExtra(name, defaultValue); } catch (Exception e) { return defaultValue; }
    }

    public static byte getByteExtra(Intent intent, String name, byte defaultValue) {
        try { return intent.getByteExtra(name, defaultValue); } catch (Exception e) { return defaultValue; }
    }

    public static short getShortExtra(Intent intent, String name, short defaultValue) {
        try { return intent.getShortExtra(name, defaultValue); } catch (Exception e) { return defaultValue; }
    }

    public static char getCharExtra(Intent intent, String name, char defaultValue) {
        try { return intent.getCharExtra(name, defaultValue); } catch (Exception e) { return defaultValue; }
    }

    public static int getIntExtra(Intent intent, String name, int defaultValue) {
        try { return intent.getIntExtra(name, defaultValue); } catch (Exception e) { return defaultValue; }
    }

    public static long getLongExtra(Intent intent, String name, long defaultValue) {
        try { return intent.getLongExtra(name, defaultValue); } catch (Exception e) { return defaultValue; }
    }

    public static float getFloatExtra(Intent intent, String name, float defaultValue) {
        try { return intent.getFloatExtra(name, defaultValue); } catch (Exception e) { return defaultValue; }
    }

    public static double getDoubleExtra(Intent intent, String name, double defaultValue) {
        try { return intent.getDoubleExtra(name, defaultValue); } catch (Exception e) { return defaultValue; }
    }

    /**
     * From here to getIBinderExtra, null comes back both when the key is absent and when the read
     * throws, so callers need a null check either way.
     */
    public static String getStringExtra(Intent intent, String name) {
        try { return intent.getStringExtra(name); } catch (Exception e) { return null; }
    }

    public static CharSequence getCharSequenceExtra(Intent intent, String name) {
        try { return intent.getCharSequenceExtra(name); } catch (Exception e) { return null; }
    }

    /**
     * T is erased, so the try covers only reading the extra. The cast to the caller's chosen
     * Parcelable type happens at the call site, outside this catch.
     */
    public static <T extends Parcelable> T getParcelableExtra(Intent intent, String name) {
        try { return intent.getParcelableExtra(name); } catch (Exception e) { return null; }
    }

    public static Parcelable[] getParcelableArrayExtra(Intent intent, String name) {
        try { return intent.getParcelableArrayExtra(name); } catch (Exception e) { return null; }
    }

    public static <T extends Parcelable> ArrayList<T> getParcelableArrayListExtra(Intent intent, String name) {
        try { return intent.getParcelableArrayListExtra(name); } catch (Exception e) { return null; }
    }

    public static Serializable getSerializableExtra(Intent intent, String name) {
        try { return intent.getSerializableExtra(name); } catch (Exception e) { return null; }
    }

    public static ArrayList<Integer> getIntegerArrayListExtra(Intent intent, String name) {
        try { return intent.getIntegerArrayListExtra(name); } catch (Exception e) { return null; }
    }

    public static ArrayList<String> getStringArrayListExtra(Intent intent, String name) {
        try { return intent.getStringArrayListExtra(name); } catch (Exception e) { return null; }
    }

    public static ArrayList<CharSequence> getCharSequenceArrayListExtra(Intent intent, String name) {
        try { return intent.getCharSequenceArrayListExtra(name); } catch (Exception e) { return null; }
    }

    public static boolean[] getBooleanArrayExtra(Intent intent, String name) {
        try { return intent.getBooleanArrayExtra(name); } catch (Exception e) { return null; }
    }

    public static byte[] getByteArrayExtra(Intent intent, String name) {
        try { return intent.getByteArrayExtra(name); } catch (Exception e) { return null; }
    }

    public static short[] getShortArrayExtra(Intent intent, String name) {
        try { return intent.getShortArrayExtra(name); } catch (Exception e) { return null; }
    }

    public static char[] getCharArrayExtra(Intent intent, String name) {
        try { return intent.getCharArrayExtra(name); } catch (Exception e) { return null; }
    }

    public static int[] getIntArrayExtra(Intent intent, String name) {
        try { return intent.getIntArrayExtra(name); } catch (Exception e) { return null; }
    }

    public static long[] getLongArrayExtra(Intent intent, String name) {
        try { return intent.getLongArrayExtra(name); } catch (Exception e) { return null; }
    }

    public static float[] getFloatArrayExtra(Intent intent, String name) {
        try { return intent.getFloatArrayExtra(name); } catch (Exception e) { return null; }
    }

    public static double[] getDoubleArrayExtra(Intent intent, String name) {
        try { return intent.getDoubleArrayExtra(name); } catch (Exception e) { return null; }
    }

    public static String[] getStringArrayExtra(Intent intent, String name) {
        try { return intent.getStringArrayExtra(name); } catch (Exception e) { return null; }
    }

    public static CharSequence[] getCharSequenceArrayExtra(Intent intent, String name) {
        try { return intent.getCharSequenceArrayExtra(name); } catch (Exception e) { return null; }
    }

    public static Bundle getBundleExtra(Intent intent, String name) {
        try { return intent.getBundleExtra(name); } catch (Exception e) { return null; }
    }

    public static IBinder getIBinderExtra(Intent intent, String name) {
        try { return intent.getIBinderExtra(name); } catch (Exception e) { return null; }
    }

    /**
     * Gives null both when the Intent holds no extras and when the call throws.
     */
    public static Bundle getExtras(Intent intent) {
        try { return intent.getExtras(); } catch (Exception e) { return null; }
    }

    /**
     * This is the only writer. When the call throws, it returns the Intent it was given, so
     * chained putExtra calls keep going; with a null intent the caught NullPointerException makes
     * it return null. Only the Serializable overload has a wrapper, and the transform test expects
     * the String overload to stay a direct Intent call.
     */
    public static Intent putExtra(Intent intent, String name, Serializable value) {
        try { return intent.putExtra(name, value); } catch (Exception e) { return intent; }
    }
}
