/*
 * Robolectric checks of three classes from the ads package: version text built from constructor
 * arguments, a round trip through a Parcel, and a result that is kept until a test clock passes a
 * time-to-live.
 */
package com.google.android.gms.internal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.os.Parcel;

import com.google.android.gms.common.util.Clock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

    @Test
    public void versionNamesFollowTheDevelopmentFlag() {
        assertEquals("afma-sdk-a-v12451009.12451009.0", Il.a().a);
        Il release = new Il(3, 4, false, false);
        assertEquals("afma-sdk-a-v3.4.1", release.a);
        assertFalse(release.d);
    }

    @Test
    public void versionInfoSurvivesAParcel() {
        Parcel parcel = Parcel.obtain();
        new Il(3, 4, true).writeToParcel(parcel, 0);
        // The extra int written after the object lets the last assertion check that
        // createFromParcel reads exactly what writeToParcel wrote, and no more.
        parcel.writeInt(99);
        parcel.setDataPosition(0);
        Il copy = Il.CREATOR.createFromParcel(parcel);
        assertEquals("afma-sdk-a-v3.4.0", copy.a);
        assertEquals(3, copy.b);
        assertEquals(4, copy.c);
        assertEquals(true, copy.d);
        assertEquals(99, parcel.readInt());
        parcel.recycle();
    }

    @Test
    public void cachedResultIsRebuiltOnceItsTimeToLivePasses() {
        // These are one-element arrays because the lambda and the anonymous Clock cannot reassign
        // captured locals. The clock reports now[0] as currentTimeMillis.
        long[] now = {1000};
        int[] calls = {0};
        lI<BJ> cache = new lI<>(() -> {
            calls[0]++;
            return new hm<>();
        }, 500, new Clock() {
            public long currentTimeMillis() {
                return now[0];
            }

            public long elapsedRealtime() {
                return 0;
            }

            public long nanoTime() {
                return 0;
            }

            public long currentThreadTimeMillis() {
                return 0;
            }
        });
        hm<BJ> first = cache.a();
        // The first build happens at 1000 with 500. At 1499 the test expects the same object and
        // still one call; at 1500 it expects a second call.
        now[0] = 1499;
        assertSame(first, cache.a());
        assertEquals(1, calls[0]);
        now[0] = 1500;
        cache.a();
        assertEquals(2, calls[0]);
    }
}
