/*
 * Starts the avatar SDK with the test application and a callback that records which outcome it
 * reports, and expects the account check to end in the failure callback alone.
 */
package net.quamebex.haihuman;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C14: the avatar SDK start; the maker's account check refuses the placeholder keys. */
@RunWith(RobolectricTestRunner.class)
public class HaiSdkTest {

    @Test
    public void refusedAccountEndsInFail() {
        // Every callback call appends here, so a success followed by a failure would read
        // "successfail" and fail the check.
        final StringBuilder got = new StringBuilder();
        HaiSdkUtils.createHaiSDK(RuntimeEnvironment.getApplication(), new CallBack() {
            @Override
            public void onSuccess() {
                got.append("success");
            }

            @Override
            public void onFail() {
                got.append("fail");
            }
        });
        // No looper is idled, so the outcome must be reported before createHaiSDK returns.
        assertEquals("fail", got.toString());
    }
}
