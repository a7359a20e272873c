/*
 * Loads SCAR ads of three formats for a game id, building every loader on one shared core store
 * created in the constructor. The two full-screen formats wrap their loader (Sequence or
 * AnimationData) with the context, the settings, the inherited k194 and the caller's callback.
 * They hand the load to yyUty482.Jc191 as a Runnable and record the loader in the inherited
 * b5bM192 under settings.getKey() once onAdLoaded fires. Banners follow the same route but are
 * loaded with a null listener and are not recorded.
 */
package ads.adapter;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unity3d.scar.adapter.common.D3MN479;
import com.unity3d.scar.adapter.common.HrpcLK478;
import com.unity3d.scar.adapter.common.KLWMzYvGJY483;
import com.unity3d.scar.adapter.common.OXODxNelaE474;
import com.unity3d.scar.adapter.common.feSHdIM481;
import com.unity3d.scar.adapter.common.hOs1KW477;
import com.unity3d.scar.adapter.common.yyUty482;

import admeta.AdListener;
import admeta.Settings2;

import adformats.AnimationData;
import adformats.BannerAd;
import adformats.Sequence;

import tracking.TrackHolder;

/**
 * SCAR adapter used to  handle the different formats supported by  SCAR.
 */
public class ScarAdapter extends feSHdIM481{

    /**
     * Built once per adapter and passed to every loader and to the TrackHolder, so all formats
     * share it.
     */
    private adcore.HashStore core;

    public ScarAdapter(OXODxNelaE474<KLWMzYvGJY483> l, String gameId){
        super(l);
        core = new adcore.HashStore(new adconfig.HashStore(gameId));
        Jc191 = new TrackHolder(core);
    }

    @Override
    public void AE9y196(final Context context, final Settings2 settings, final D3MN479 callback) {
        final Sequence adLoader = new Sequence(context, core, settings, k194, callback);
        yyUty482.Jc191(new Runnable() {
            @Override
            public void run() {
                adLoader.load(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // The entry appears only after a successful load; a later load with the
                        // same key replaces the earlier loader.
                        b5bM192.put(settings.getKey(), adLoader);
                    }
                });
            }
        });
    }

    @Override
    public void k194(final Context context, final Settings2 settings, final HrpcLK478 rewardCallback) {
        final AnimationData adLoader = new AnimationData(context, core, settings, k194, rewardCallback);
        yyUty482.Jc191(new Runnable() {
            @Override
            public void run() {
                adLoader.load(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        b5bM192.put(settings.getKey(), adLoader);
                    }
                });
            }
        });
    }

    @Override
    public void y195(Context context, RelativeLayout layout, final Settings2 settings, int width, int height, hOs1KW477 bannerListener) {
        final BannerAd bannerAd = new BannerAd(context, layout, core, settings, width, height, k194, bannerListener );
        yyUty482.Jc191(new Runnable() {
            @Override
            public void run() {
                // With a null listener, nothing is put into b5bM192 for banners.
                bannerAd.load(null);
            }
        });
    }
}
