package gz.calrovia.weidong.ui.activity.device.ota;

/**
 * The home screen's check before offering an upgrade: the same rule as {@link OtaStatusHelper},
 * as a status code (1 upgrading, 2 another device upgrading, 3 free) and a message.
 */
public class UpgradeChecker {

    public static class UpgradeResult {
        private final int statusCode;
        private final String message;

        UpgradeResult(int statusCode, String message) {
            this.statusCode = statusCode;
            this.message = message;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Passes OtaStatusHelper's state and message through unchanged, so the status codes here are
     * exactly that helper's states.
     */
    public static UpgradeResult checkUpgrade(String deviceId) {
        OtaStatusHelper.OtaStatus status = OtaStatusHelper.getStatus(deviceId);
        return new UpgradeResult(status.getState(), status.getMessage());
    }
}
