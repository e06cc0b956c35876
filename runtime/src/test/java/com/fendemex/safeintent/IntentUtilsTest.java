/*
 * This Robolectric test builds an Intent whose extras cannot be read back and shows that Intent's
 * own getStringExtra throws on it. It then checks that the IntentUtils wrappers return null or the
 * given default instead, while a well-formed Intent still yields its value.
 */
package com.fendemex.safeintent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.Parcel;

import java.io.Serializable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntentUtilsTest {

    static class Payload implements Serializable {
    }

    // Its extras fail to unparcel, as their class loader cannot see Payload; one failed read empties them.
    private static Intent malformed() {
        Parcel parcel = Parcel.obtain();
        new Intent().putExtra("name", "value").putExtra("count", 3).putExtra("payload", new Payload())
                .writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads the bytes just written from the start.
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        intent.setExtrasClassLoader(new ClassLoader(null) {
        });
        return intent;
    }

    @Test
    public void malformedExtrasGiveTheDefault() {
        try {
            malformed().getStringExtra("name");
            fail();
        } catch (RuntimeException expected) {
        }
        // Each assertion builds a fresh malformed Intent, because after a failed read the earlier
        // one has empty extras and would no longer throw.
        assertNull(IntentUtils.getStringExtra(malformed(), "name"));
        assertEquals(7, IntentUtils.getIntExtra(malformed(), "count", 7));
        assertEquals("value", IntentUtils.getStringExtra(new Intent().putExtra("name", "value"), "name"));
    }
}
