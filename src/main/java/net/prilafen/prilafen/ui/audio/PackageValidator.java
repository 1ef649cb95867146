package net.prilafen.prilafen.ui.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Process;

import java.util.Arrays;

import net.prilafen.prilafen.ui.audio.utils.LogHelper;

/**
 * Decides which clients may browse MusicService's catalogue: this app itself, the system, and
 * apps signed with the same certificate as this app.
 */
public class PackageValidator {
    private static final String TAG = LogHelper.makeLogTag(PackageValidator.class);

    private final Signature[] ownSignatures;

    public PackageValidator(Context context) {
        ownSignatures = getSignatures(context, context.getPackageName());
    }

    /**
     * The package must belong to the calling uid; then the own uid and the system uid are
     * allowed, and other callers only with a signature equal to this app's.
     */
    public boolean isCallerAllowed(Context context, String callingPackage, int callingUid) {
        if (Process.SYSTEM_UID == callingUid || Process.myUid() == callingUid) {
            return true;
        }
        String[] packages = context.getPackageManager().getPackagesForUid(callingUid);
        if (packages == null || !Arrays.asList(packages).contains(callingPackage)) {
            LogHelper.logWarning(TAG, "Package ", callingPackage, " does not belong to uid ", callingUid);
            return false;
        }
        Signature[] signatures = getSignatures(context, callingPackage);
        if (signatures == null || ownSignatures == null) {
            LogHelper.logWarning(TAG, "Caller has no signature, rejected: ", callingPackage);
            return false;
        }
        boolean same = Arrays.equals(signatures, ownSignatures);
        if (!same) {
            LogHelper.logWarning(TAG, "Caller signature differs, rejected: ", callingPackage);
        }
        return same;
    }

    @SuppressLint("PackageManagerGetSignatures")
    private static Signature[] getSignatures(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (packageInfo.signatures == null || packageInfo.signatures.length == 0) {
                return null;
            }
            return packageInfo.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            LogHelper.logWarning(TAG, "Package manager can't find package: ", packageName);
            return null;
        }
    }
}
