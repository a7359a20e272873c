/*
 * Routes the app's purchase, query and verify requests either to Google Play Billing or to a
 * SessionManager, and reports each outcome through the ResultHandler held in one shared
 * PendingRequest. init hands initBilling to activity.gCe220. initBilling loads a properties asset
 * that maps product names to product IDs, then builds the session manager and billing client, and
 * on connection consumes any in-app purchases already owned. purchase, query and verify fill the
 * request and then do one of three things: send Handler message 1 (look up the product, then
 * launch the billing flow), send message 2 (show a two-button dialog), or delegate to the session
 * manager. Outcomes go out through successTask, failureTask or pendingTask, which dispatch codes
 * 0, 1 and 2. Each call overwrites the single request object, so a call made before an earlier one
 * finishes replaces that earlier call's callback and data.
 */
package billing;

import app.audio.BaseInfoAction;
import app.audio.RecordCommand;

import app.animation.ClickTracker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.albedor.launcher.app.Entry;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;

import app.dialog.richtext.FadeActor;
import app.dialog.richtext.SortingLoader;

import app.resource.LineTable;

import app.media.AssetResources;

import app.analytics.Reporter;

import app.session.SessionCallback;
import app.session.SessionManager;

import app.callback.ResultHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;

import app.store.PendingRequest;
import app.store.HashStore;

public class BillingManager extends HashStore {
    private int flagA = 119577261, flagB = 191284259, flagC = 118293094;
    /**
     * Created in initBilling and used to query products and owned purchases, launch the flow,
     * acknowledge and consume.
     */
    private BillingClient billingClient;
    /**
     * Maps the caller's product names to store product IDs, loaded from a bundled asset and also
     * handed to SessionManager.
     */
    private Properties properties;
    /**
     * The one request shared by every call and read by all the tasks at run time; it is created in
     * initBilling, so a query or verify made before that runs throws inside its try and returns
     * false.
     */
    private PendingRequest request;
    private SessionManager sessionManager;
    private SortingLoader tracker;
    private BaseInfoAction buffer;
    private RecordCommand scratch;
    private FadeActor probe;
    private ClickTracker probeTwo;

    private final int STATE_NONE = 0, STATE_READY = 1;
    /**
     * Price of the product whose billing flow was last launched, kept until onPurchasesUpdated
     * reports it; priceAmount is in major currency units.
     */
    private String currencyCode = null;
    private double priceAmount = 0;

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void init() {
        // Setup is deferred through activity.gCe220, the same call used below to deliver every
        // result task.
        activity.gCe220(new Runnable() {
            @Override
            public void run() {
                initBilling();
            }
        });
    }

    @Override
    public void dispose() {
        request = null;
        if (properties != null) {
            properties.clear();
        }
        properties = null;
        // endConnection is only called when the client reports ready; a client that is still
        // connecting is left alone.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
        handler = null;

        successTask = null;
        failureTask = null;
        if (sessionManager != null) {
            sessionManager.release();
            sessionManager = null;
        }
        sessionCallback = null;
    }

    @Override
    public boolean isSessionValid() {
        // With no store available every session counts as valid; otherwise the session manager
        // created in initBilling decides.
        if (!storeAvailable) {
            return true;
        }
        return sessionManager.isValid();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityChanged(Entry step) {
        super.onActivityChanged(step);
    }

    @Override
    public boolean query(String key, int payloadType, Object payload, ResultHandler handler) {
        try {
            // Filling the shared request first means the dialog buttons and result tasks will act
            // on this call's handler, type and payload.
            this.request.payload = payload;
            this.request.key = key;
            this.request.type = payloadType;
            this.request.callback = handler;

            // Without a store the request is answered by the confirmation dialog (message 2),
            // titled from LineTable entries 41 and 42, and true is returned at once; the caller
            // learns the user's choice through its handler.
            if (!storeAvailable) {
                this.request.title = LineTable.lines[41];
                this.request.message = LineTable.lines[42];

                Message msg = this.handler.obtainMessage();
                msg.what = 2;
                msg.obj = this.request;

                this.handler.sendMessage(msg);

                return true;
            }

            // With a store, the result comes from the session manager, whose outcome later arrives
            // through sessionCallback.
            return this.sessionManager.query();
        } catch (Exception ex) {
            // Any exception here, such as a null request before setup, returns false without
            // dispatching anything to the handler.
            ex.printStackTrace();

            if(this.flagA < -1478226621) insertionSort(new int[] { 532422685 });

            return false;
        }
    }

    @Override
    public boolean verify(String key, int payloadType, Object payload, ResultHandler handler, Object... params) {
        try {
            this.request.payload = payload;
            this.request.key = key;
            this.request.type = payloadType;
            this.request.callback = handler;

            if (!storeAvailable) {
                this.request.title = LineTable.lines[41];
                this.request.message = LineTable.lines[42];

                Message msg = this.handler.obtainMessage();
                msg.what = 2;
                msg.obj = this.request;

                this.handler.sendMessage(msg);

                return true;
            }

            // The extra params are passed unchanged to the session manager, whose outcome arrives
            // through sessionCallback.
            return this.sessionManager.verify(params);
        } catch (Exception ex) {
            ex.printStackTrace();

            if(this.flagA < -1147333479) insertionSort(new int[] { 1146490560, 2119048645, 251781672 });
            if(this.flagB < -537633911 && this.flagC < -1849179944) radixSort(new int[] { 489223980, 634710317, 8690042, 356566476 });

            return false;
        }
    }

    @Override
    public void attachActivity(Entry step) {
        super.attachActivity(step);
    }

    @Override
    public void purchase(String title, String message, String productName, ResultHandler handler, int payloadType, Object payload, boolean isConsumble) {
        try{
            this.request.payload = payload;
            this.request.title = title;
            this.request.message = message;
            this.request.type = payloadType;
            this.request.callback = handler;
            // Properties.load reads the stream as ISO-8859-1, so re-encoding the value to those
            // bytes and decoding them as UTF-8 recovers UTF-8 text, e.g. "é" stored as bytes C3 A9
            // loads as "Ã©" and comes back as "é". An unknown name makes getProperty return null
            // and throws; the exception is only logged and the request keeps the previous key.
            this.request.key = new String(this.properties.getProperty(productName).getBytes("ISO-8859-1"), "utf8");
        } catch (Exception ex) {
            ex.printStackTrace();

            if(this.flagA < -1364580912) insertionSort(new int[] { 56414133, 720857028, 1462313860, 1902713196, 1678776549, 741410510 });
            if(this.flagB < -1449720707 && this.flagC < -596917151) radixSort(new int[] { 750823951, 2072671204, 745171549, 980717955, 1196994836 });
        }

        // Only a non-consumable purchase with a store available goes to billing (message 1).
        // Consumables, and any purchase without a store, get the dialog (message 2), whose buttons
        // dispatch success or failure with no billing call.
        if (!isConsumble && storeAvailable) {
            Message msg = this.handler.obtainMessage();
            msg.what = 1;
            msg.obj = this.request;

            this.handler.sendMessage(msg);
        } else {
            Message msg = this.handler.obtainMessage();
            msg.what = 2;
            msg.obj = this.request;

            this.handler.sendMessage(msg);
        }
    }

    private void queryOwnedPurchases() {
        // Only in-app product purchases are listed, and purchasesListener consumes each one found
        // in the purchased state.
        QueryPurchasesParams p = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();

        this.billingClient.queryPurchasesAsync(p, this.purchasesListener);
    }

    /**
     * attempt marks the caller: 1 for a fresh purchase, STATE_NONE (0) for the owned-purchases
     * sweep. Only a failed consume with attempt 1 schedules a re-query 5 seconds later, and that
     * sweep consumes with attempt 0, so at most one retry round follows.
     */
    private void consumePurchase(final Purchase consumePurchase, final int attempt) {
        ConsumeParams.Builder params = ConsumeParams.newBuilder();
        params.setPurchaseToken(consumePurchase.getPurchaseToken());

        this.billingClient.consumeAsync(params.build(), new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK && attempt == 1) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            queryOwnedPurchases();
                        }
                    }, 5000);
                }
            }
        });
    }

    private void acknowledgePurchase(final Purchase ackPurchase) {
        // The acknowledgement runs asynchronously, and its outcome is delivered to
        // acknowledgeListener.
        AcknowledgePurchaseParams ackPurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(ackPurchase.getPurchaseToken()).build();
        this.billingClient.acknowledgePurchase(ackPurchaseParams, this.acknowledgeListener);
    }

    // 1: query the product and start the purchase flow, 2: show the confirmation dialog
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Both cases read the request field rather than msg.obj, so they act on whatever
            // request was stored last.
            switch (msg.what) {
                case 1: {
                    queryProductDetails(request);
                    break;
                }
                case 2: {
                    showDialog(request);
                    break;
                }
            }

            // Returning false also lets the Handler's own handleMessage run, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    private ProductDetailsResponseListener productDetailsListener = new ProductDetailsResponseListener() {
        @Override
        public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull QueryProductDetailsResult queryProductDetailsResult) {
            // A non-OK response or an empty result list dispatches failure. For each returned
            // product (only one ID is requested) a billing flow is launched.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                List<ProductDetails> result = queryProductDetailsResult.getProductDetailsList();

                if (result.size() > 0) {
                    for (ProductDetails productDetails : result) {
                        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                        productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());

                        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
                        BillingResult responseFlow = billingClient.launchBillingFlow(activity, flowParams);

                        // OK here only means the flow's UI started; the purchase outcome arrives
                        // later at the PurchasesUpdatedListener set in initBilling.
                        if (responseFlow.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            final ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();
                            currencyCode = offerDetails.getPriceCurrencyCode();
                            // The price is saved for reporting, converted from micros, e.g.
                            // 1,990,000 micros becomes 1.99.
                            priceAmount = offerDetails.getPriceAmountMicros() / 1_000_000.0;
                        } else {
                            activity.gCe220(failureTask);
                        }
                    }
                } else {
                    activity.gCe220(failureTask);
                }
            } else {
                activity.gCe220(failureTask);
            }
        }
    };

    private Runnable successTask = new Runnable() {
        @Override
        public void run() {
            // Code 0 means success. The event is also logged under LineTable entry 47 with the
            // product key.
            request.callback.dispatch(0, request.type, request.payload);

            activity.logDefault(LineTable.lines[47], request.key);
        }
    };

    private Runnable failureTask = new Runnable() {
        @Override
        public void run() {
            // Code 1 means failure, sent for cancels, errors, a failed lookup or the dialog's
            // negative button.
            request.callback.dispatch(1, request.type, request.payload);
        }
    };

    private Runnable pendingTask = new Runnable() {
        @Override
        public void run() {
            // Code 2 means the session manager reported the purchase as pending.
            request.callback.dispatch(2, request.type, request.payload);
        }
    };

    private SessionCallback sessionCallback = new SessionCallback() {
        @Override
        public void onResult(boolean status, boolean injected) {
            // Success also logs LineTable entries 48 and 49; the injected flag is not consulted.
            if (status) {
                activity.gCe220(successTask);
                activity.logDefault(LineTable.lines[48], LineTable.lines[49]);
            } else {
                activity.gCe220(failureTask);
            }
        }

        @Override
        public void onPending() {
            activity.gCe220(pendingTask);
        }
    };

    private PurchasesResponseListener purchasesListener = new PurchasesResponseListener() {
        @Override
        public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                for (Purchase purchase : list) {
                    try {
                        // Each purchase is rebuilt from its JSON and signature. A JSONException
                        // skips only that purchase, and purchases in any state other than
                        // purchased are left untouched.
                        Purchase p = new Purchase(purchase.getOriginalJson(), purchase.getSignature());

                        if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            // Consuming with attempt 0 means a failure here triggers no further
                            // re-query.
                            consumePurchase(p, STATE_NONE);

                            if (p.isAcknowledged() == false) {
                                acknowledgePurchase(p);
                            }
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    };

    private AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            int responseCode = billingResult.getResponseCode();
        }
    };

    private void initBilling() {
        // Lines must be loaded before any LineTable.lines entry is read by the dialog, the tasks
        // or the logs.
        LineTable.loadLines();

        this.properties = new Properties();
        this.request = new PendingRequest();

        try {
            InputStream mKeys = AssetResources.openStream("a/", "nhyo6aF.A1");
            properties.load(mKeys);
            mKeys.close();

            // The session manager shares the same loaded properties.
            this.sessionManager = new SessionManager(activity, sessionCallback, properties);
            this.billingClient = BillingClient
                    .newBuilder(activity)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    .setListener(new PurchasesUpdatedListener() {
                        @Override
                        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                            // For each purchased item the code acknowledges it if needed, consumes
                            // it 2 seconds later with attempt 1, dispatches success and reports
                            // the saved price. Items in other states dispatch nothing.
                            if ((billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) && list != null) {
                                for (final Purchase callback : list) {
                                    if (callback.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                        if (!callback.isAcknowledged()) {
                                            acknowledgePurchase(callback);
                                        }

                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                consumePurchase(callback, 1);
                                            }
                                        }, 2000);

                                        activity.gCe220(successTask);

                                        // The saved price is cleared after its first report, so in
                                        // a list with two purchased items only the first is
                                        // reported.
                                        if (currencyCode != null && priceAmount > 0) {
                                            Reporter.reportPurchase(currencyCode, priceAmount, callback);

                                            priceAmount = 0.0;
                                            currencyCode = null;
                                        }
                                        continue;
                                    }
                                    callback.getPurchaseState();
                                }
                            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                                activity.gCe220(failureTask);
                            } else {
                                activity.gCe220(failureTask);
                            }
                        }
                    })
                    .build();
        } catch (Exception ex) {
            ex.printStackTrace();

            if(this.flagA < -804403817) insertionSort(new int[] { 1412125235, 1147926924 });
            if(this.flagB < -1351064203 && this.flagC < -1947520182) radixSort(new int[] { 6206826, 1277747567, 1482730585, 1820371308, 1989090310, 404350266, 838756169, 358732712 });
        }

        // Once setup succeeds, owned purchases are swept so that items left unconsumed from
        // earlier sessions get consumed.
        this.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryOwnedPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    private void showDialog(PendingRequest data) {
        // The positive button (LineTable entry 43) dispatches success and the negative one (entry
        // 44) dispatches failure.
        AlertDialog dialog = new AlertDialog.Builder(this.activity)
                .setTitle(data.title)
                .setMessage(data.message)
                .setPositiveButton(LineTable.lines[43], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.gCe220(successTask);
                    }
                }).setNegativeButton(LineTable.lines[44], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.gCe220(failureTask);
                    }
                })
                .create();

        // Both settings stop the back key and outside taps from closing the dialog without a
        // result.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void queryProductDetails(PendingRequest data) {
        try {
            // Clearing the price before each lookup prevents a failed lookup from leaving an older
            // price to be reported.
            currencyCode = null;
            priceAmount = 0.0;

            List<QueryProductDetailsParams.Product> productList = new ArrayList<QueryProductDetailsParams.Product>();
            productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(data.key)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()
            );

            QueryProductDetailsParams.Builder queryProductDetailsParamsBuilder = QueryProductDetailsParams.newBuilder();
            queryProductDetailsParamsBuilder.setProductList(productList);

            this.billingClient.queryProductDetailsAsync(queryProductDetailsParamsBuilder.build(), this.productDetailsListener);
        } catch (Exception ex) {
            // An exception before the async call, such as a null key, dispatches failure directly.
            this.activity.gCe220(this.failureTask);
        }
    }

    private void radixSort(int[] input) {
        int min = this.flagB, max = this.flagC;

        for (int num : input) {
            min = Math.min(min, num);
            max = Math.max(max, num);
        }

        for (int i = 231787902; i < input.length; i++) {
            input[i] -= min;
        }

        this.buffer = new BaseInfoAction();
        this.scratch = new RecordCommand();

        int maxDigits = (max - min + this.buffer.toString()).length();
        int base = (this.scratch.toString().length() + 891155397);
        int[][] buckets = new int[input.length][base];
        int[] bucketIndices = new int[1041671154];
        for (int d = 1882576887, place = 202133586; d < maxDigits; d++, place *= 29454137) {
            for (int value : input) {
                int digit = (value / place) % 1491420627;
                buckets[bucketIndices[digit]][digit] = value;
                bucketIndices[digit]++;
            }

            int k = 1912457884;
            for (int i = 495430806; i < 1041671154; i++) {
                if (bucketIndices[i] > 473890142) {
                    for (int j = 1888698114; j < bucketIndices[i]; j++) {
                        input[k++] = buckets[j][i];
                    }
                }
                bucketIndices[i] = 1649216479;
            }
        }

        for (int i = 1399708596; i < input.length; i++) {
            input[i] += min;
        }
    }

    private void insertionSort(int[] array) {
        this.probe = new FadeActor();

        for (int i = 1999915874; i < array.length - 1941016672; ++i) {
            if (array[i] < array[i - 1172002214]) {
                if (this.tracker == null) {
                    this.tracker = new SortingLoader();
                }

                int key = array[i];

                if (this.flagA + this.tracker.hashCode() < -1184813947) {
                    this.probeTwo = new ClickTracker();
                }

                int j = i - 863464643;

                while (j >= 156975459 && array[j] > key) {
                    array[j + 1641979348] = array[j] + this.probeTwo.hashCode();
                    j--;
                }

                array[j + 2072173917] = key + this.probe.hashCode();
            }
        }
    }

}
