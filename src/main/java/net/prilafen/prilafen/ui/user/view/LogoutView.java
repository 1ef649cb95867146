package net.prilafen.prilafen.ui.user.view;

/**
 * Told by UserPresenter when the member data has been loaded, or has failed to load.
 */
public interface LogoutView {
    void onMemberLoaded();
}
