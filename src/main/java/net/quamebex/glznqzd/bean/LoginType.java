/*
 * Describes one of two login modes, verification code or password, holding the mode's numeric
 * type, the screen title and the label for the button that switches to the other mode.
 */
package net.quamebex.glznqzd.bean;

public class LoginType {

    public static final int VERIFY_CODE = 0;
    public static final int PASSWORD = 1;

    private int type = VERIFY_CODE;
    private String title = "验证码登录";
    private String bottomButton = "密码登录";


    /**
     * Sets all three fields together, so the title names the chosen mode and bottomButton names
     * the opposite one; false selects PASSWORD.
     */
    public LoginType(boolean isVerifyCode){
        if(isVerifyCode){
            this.type = VERIFY_CODE;
            title = "验证码登录";
            bottomButton = "密码登录";
        }else{
            this.type = PASSWORD;
            title = "密码登录";
            bottomButton = "验证码登录";
        }
    }

    public String getBottomButton() {
        return bottomButton;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setBottomButton(String bottomButton) {
        this.bottomButton = bottomButton;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

}
