/* Stand-in for Google Play services (not served here): the services are there, but sign-in is always refused. */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

/** Reached only with a signed-in account, which the stand-in never has. */
public class AchievementsClient {
    public Task<Intent> getAchievementsIntent() {
        return new Task<Intent>(null, false);
    }

    public void unlock(String achievementId) {
    }
}
