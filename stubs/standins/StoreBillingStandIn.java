package standins;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;

import com.quanera.sonicmax.billing.BillingService;

/**
 * Stand-in for the store's billing service, which is not on this machine: bound where
 * BillingService binds the store's billing, it answers every purchase request unpaid.
 */
public class StoreBillingStandIn extends Binder {

    public static void register(Application application) {
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(BillingService.BILLING_BIND_ACTION).setPackage(BillingService.BILLING_PACKAGE),
                new ComponentName(BillingService.BILLING_PACKAGE, StoreBillingStandIn.class.getName()),
                new StoreBillingStandIn());
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code != BillingService.TRANSACTION_REQUEST_PURCHASE) {
            return false;
        }
        data.readString();
        reply.writeInt(0);
        return true;
    }
}
