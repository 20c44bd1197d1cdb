// Stand-in for the Facebook SDK's CallbackManager (com.facebook): takes activity results meant for Facebook.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Always false, whereas the SDK returns true for results it handles.
                    return false;
                }
            };
        }
    }
}
