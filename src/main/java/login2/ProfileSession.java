package login2;

import org.koin.core.context.GlobalContext;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import app.bridge.KoinLazyResolver;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.SnapshotIntStateKt;
import app.config.AppEnvironment;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import java.util.ArrayList;
import java.util.List;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public final class ProfileSession implements KoinComponent {

    public boolean active;

    public boolean dirty;

    public boolean enabled;

    public boolean expanded;

    public boolean fromCache;

    public boolean locked;

    public boolean pending;

    public boolean ready;

    public final Lazy accountLazy;

    public final Lazy profileLazy;

    public final Lazy profileInfoLazy;

    public boolean reconnectSync;

    public boolean inProgress;

    public String displayName;

    public String email;

    public List tags;

    public final MutableStateFlow<List<String>> stateFlow;

    public final String userId;

    public String username;

    public String password;

    public final MutableIntState failureCount;

    public long sessionStart;
    public long sessionElapsed;

    public boolean sessionActive;

    public ProfileSession() {
        // Each collaborator is resolved through Koin on first read. SYNCHRONIZED mode means
        // concurrent first reads initialise each value only once.
        this.accountLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new KoinLazyResolver(this, 15));
        this.profileLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new KoinLazyResolver(this, 0));
        this.profileInfoLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new KoinLazyResolver(this, 13));
        // fromCache is the only flag that starts true. Text fields start empty rather than null.
        this.fromCache = true;
        this.displayName = "";
        this.email = "";
        this.tags = new ArrayList();
        // The state flow gets its own empty list, separate from tags.
        this.stateFlow = StateFlowKt.MutableStateFlow(new ArrayList());
        this.userId = "";
        this.username = "";
        this.failureCount = SnapshotIntStateKt.mutableIntStateOf(0);
        this.password = "";
    }

    @Override
    public final Koin getKoin() {
        return GlobalContext.INSTANCE.get();
    }

    public final String getFullName() {
        return this.getPrimaryName() + this.getProfile().environment.getCanResumeSessionPath();
    }

    public final String getEmail() {
        return this.getProfile().environment.getCdnUrl();
    }

    /**
     * The first call triggers the Koin lookup, and later calls reuse the resolved AppEnvironment.
     */
    public final AppEnvironment getProfile() {
        return (AppEnvironment) this.profileLazy.getValue();
    }

    public final String getSecondaryName() {
        // Returns an empty string, never null, when the environment has no secondary name.
        // Otherwise the site and the path are joined.
        String result = "";
        if(this.getProfile().environment.getBlankPath().length() > 0) {
            result = this.getPrimaryName() + this.getProfile().environment.getBlankPath();
        }

        return result;
    }

    public final String getPrimaryName() {
        return this.getProfile().environment.getSiteUrl();
    }

    // Stored settings that SettingsStore loads and saves.
    public boolean selected;
    public boolean useBiometrics;
    public long timestamp;
    public long startTime;
    public List<String> items = new ArrayList<>();

    // Login state (biometric helpers, login response).
    public boolean authenticating;

    public String token = "";

    public String avatarUrl = "";

    /** Whether the player has an extra ID on file and has passed ID verification; sent to the game page. */
    public boolean hasExtraId;
    public boolean idVerified;
    // Home page state (HomeFragmentBase and the home popups).
    /** Set once the first-deposit dialog has been closed, so that it is not offered again. */
    public boolean refreshing;

    /** The base of the site's API, which the home popups are fetched from. */
    public final String apiUrl() {
        return this.getPrimaryName() + "/api";
    }

    /**
     * Sends the rate-me feedback to the site API's feedback call (FeedbackRequest queues itself). The
     * email is not sent: FeedbackRequest always sends it empty.
     */
    public final void submitFeedback(String email, String feedback) {
        new app.feedback.FeedbackRequest(this.apiUrl() + "/feedback", feedback);
    }

    /** The settings store that saves the favourites in stateFlow (FavouriteOrReadMoreAction saves through it). */
    @SuppressWarnings("unchecked")
    public final Lazy<app.inject.SettingsStore> settingsLazy =
        (Lazy<app.inject.SettingsStore>) (Lazy<?>) LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new KoinLazyResolver(this, 11));

    /** The players-online count the home page shows (g8 reads it as retryCount). */
    public final MutableIntState getRetryCount() {
        return this.failureCount;
    }

}
