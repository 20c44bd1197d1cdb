package gz.calrovia.weidong.utils;

import java.util.regex.Pattern;

/**
 * Checks of what the user types when signing up, signing in and changing the password. A password
 * has 6 to 16 characters, letters, digits and the usual symbols, and no spaces; a code from an
 * email has 4 to 6 digits.
 */
public class InputValidator {

    /**
     * Checked after trimming. The part after the last dot needs two or more letters.
     */
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /**
     * 6 to 16 printable ASCII characters other than the space. There is no trimming, so a leading
     * space fails.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7e]{6,16}$");
    /**
     * Digits only, with an optional leading +. Spaces or dashes fail.
     */
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9]{6,15}$");
    private static final Pattern CODE = Pattern.compile("^[0-9]{4,6}$");
    /**
     * Needs at least one character, so an empty serial fails.
     */
    private static final Pattern SERIAL = Pattern.compile("^[A-Za-z0-9]+$");

    /** The outcome of a check: valid, or the message that tells why not. */
    public static class ValidationResult {
        public final boolean valid;
        private final String message;

        ValidationResult(boolean valid, String message) {
            this.valid = valid;
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    private static boolean matches(Pattern pattern, String text) {
        // Null never matches.
        return text != null && pattern.matcher(text).matches();
    }

    public static boolean isValidEmail(String email) {
        return matches(EMAIL, email == null ? null : email.trim());
    }

    public static boolean isValidPassword(String password) {
        return matches(PASSWORD, password);
    }

    public static boolean isPasswordValid(String password) {
        return isValidPassword(password);
    }

    /** A phone number, or the email that the same sign-in field also takes. */
    public static boolean isPhoneValid(String account) {
        return matches(PHONE, account) || isValidEmail(account);
    }

    public static boolean isValidCode(String code) {
        return matches(CODE, code);
    }

    /** A device's serial number: letters and digits only. */
    public static boolean isValidInput(String text) {
        return matches(SERIAL, text);
    }

    public static ValidationResult validateLogin(String account, String password) {
        // Checks stop at the first failure, so only one message is returned. A valid result has a
        // null message.
        if (!isPhoneValid(account)) {
            return new ValidationResult(false, "Please enter a valid email or phone number");
        }
        if (!isValidPassword(password)) {
            return new ValidationResult(false, "The password has 6 to 16 characters, without spaces");
        }
        return new ValidationResult(true, null);
    }

    public static ValidationResult validate(String email, String password, String code) {
        // The order of the checks decides which message the user sees: email, then password, then
        // the code.
        if (!isValidEmail(email)) {
            return new ValidationResult(false, "Please enter a valid email address");
        }
        if (!isValidPassword(password)) {
            return new ValidationResult(false, "The password has 6 to 16 characters, without spaces");
        }
        if (!isValidCode(code)) {
            return new ValidationResult(false, "Please enter the code from the email");
        }
        return new ValidationResult(true, null);
    }

    /** Both passwords valid and the new one different from the old; otherwise says why. */
    public static boolean checkPasswords(String oldPassword, String newPassword) {
        // The old password must also meet the current rules. An older one that doesn't is refused
        // with the same message.
        if (!isValidPassword(oldPassword) || !isValidPassword(newPassword)) {
            // Reports through a toast, so callers only get the boolean.
            ToastUtils.show("The password has 6 to 16 characters, without spaces");
            return false;
        }
        // Compared exactly, case included.
        if (oldPassword.equals(newPassword)) {
            ToastUtils.show("The new password is the same as the old one");
            return false;
        }
        return true;
    }
}
