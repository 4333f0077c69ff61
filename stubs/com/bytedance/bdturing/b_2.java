// Stand-in for the captcha library (com.bytedance.bdturing): the result of a captcha.
package com.bytedance.bdturing;

public interface b_2 {
    /** Failed or closed. */
    void a(int code);

    /** Passed. */
    void a(int code, String token, String taskId);
}
