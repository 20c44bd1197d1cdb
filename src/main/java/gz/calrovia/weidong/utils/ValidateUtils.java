package gz.calrovia.weidong.utils;

/** Checks of what the user typed; see {@link InputValidator}. */
public class ValidateUtils {

    public static boolean isValidEmail(String email) {
        return InputValidator.isValidEmail(email);
    }

    /**
     * Forwards to InputValidator.isValidCode. The check is the same despite the different name.
     */
    public static boolean isValidVerifyCode(String code) {
        return InputValidator.isValidCode(code);
    }
}
