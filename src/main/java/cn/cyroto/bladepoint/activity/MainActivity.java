/*
 * Hosts the home, collect and me fragments in one container and switches between them with hide
 * and show transactions, swapping the matching tab icon each time. onCreate sets the layout,
 * installs a VM policy, clears the first-open flag, builds the fragments and wires each tab to
 * showTab before showing tab 0. fragmentList and the four static arrays are read by the same tab
 * index, so their order and length must match. Views are looked up through an id-keyed cache.
 */
package cn.cyroto.bladepoint.activity;

import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import cn.cyroto.bladepoint.R;
import cn.cyroto.bladepoint.fragment.CollectFragment;
import cn.cyroto.bladepoint.fragment.HomeFragment;
import cn.cyroto.bladepoint.fragment.MeFragment;
import cn.cyroto.bladepoint.utils.SPUtils;

/**
 * The launcher: three tabs (home, collect, me), each fragment added once and then shown or hidden.
 * Every framework call goes through the gated wrappers in DecodeHelperA-D and FragmentUtils.
 */
public class MainActivity extends AppCompatActivity {

    /** The view cache that DecodeHelperD.findViewCache hands out. */
    HashMap<Integer, View> _$_findViewCache = new HashMap<>();

    /**
     * Filled once in initFragments in tab order. showTab indexes it with the same index it uses
     * for the arrays.
     */
    private final ArrayList<Fragment> fragmentList = new ArrayList<>();

    private static final int[] TABS = {R.id.fl_main_home, R.id.fl_main_collect, R.id.fl_main_me};
    private static final int[] ICONS = {R.id.iv_main_home, R.id.iv_main_collect, R.id.iv_main_me};
    /**
     * The drawable for the chosen tab; the other tabs get the UNSELECTED entry at the same index.
     */
    private static final int[] SELECTED = {R.drawable.home_select_icon, R.drawable.collect_select_icon, R.drawable.me_select_icon};
    private static final int[] UNSELECTED = {R.drawable.home_unselect_icon, R.drawable.collect_unselect_icon, R.drawable.me_unselect_icon};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DecodeHelperD.setContentView(this, R.layout.activity_main);

        // An empty VM policy: file:// URIs handed to other apps (the APK share) are let through.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        DecodeHelperC.setVmPolicy(DecodeHelperC.buildVmPolicy(builder));
        FragmentUtils.detectFileUriExposure(builder);

        SPUtils spUtils = new SPUtils();
        // This only clears the flag; nothing else shown here branches on it.
        if (spUtils.getFirstOpen(this)) {
            spUtils.saveFirstOpen(this, false);
        }

        initFragments();
        for (int i = 0; i < TABS.length; i++) {
            // Copied into a final local so that each listener captures its own tab index.
            final int index = i;
            FragmentUtils.applyClickListener(_$_findCachedViewById(TABS[i]), (View.OnClickListener) v -> showTab(index));
        }
        // Tab 0 is shown on every create, including after a recreation.
        showTab(0);
    }

    /** Drops fragments restored after a process death, then adds the three tabs' fragments. */
    private void initFragments() {
        FragmentManager manager = DecodeHelperB.supportFragmentManager(this);
        List restored = FragmentUtils.getFragments(manager);
        // After a restore the manager already holds the old fragments. Removing them first keeps
        // the adds below from stacking a second copy of each tab in fl_main_content.
        if (restored != null && !restored.isEmpty()) {
            FragmentTransaction remove = DecodeHelperB.beginTransaction(manager);
            Iterator iterator = DecodeHelperD.iteratorOf(restored);
            while (DecodeHelperC.hasNext(iterator)) {
                DecodeHelperD.remove(remove, FragmentUtils.nextElement(iterator));
            }
            // Allowing state loss lets the removal commit even if the state has already been
            // saved.
            DecodeHelperD.commitAllowingStateLoss(remove);
        }

        fragmentList.add(new HomeFragment());
        fragmentList.add(new CollectFragment());
        fragmentList.add(new MeFragment());
        FragmentTransaction add = DecodeHelperB.beginTransaction(manager);
        for (int i = 0; i < DecodeHelperC.listSize(fragmentList); i++) {
            DecodeHelperD.add(add, R.id.fl_main_content, DecodeHelperD.listGet(fragmentList, i));
        }
        // All three fragments stay added and keep their views. showTab only toggles which one is
        // visible.
        FragmentUtils.commitTransaction(add);
    }

    /** Shows the fragment of the tab at index, hides the others and switches the tab icons. */
    private void showTab(int index) {
        FragmentTransaction transaction = DecodeHelperB.beginTransaction(DecodeHelperB.supportFragmentManager(this));
        // Hides every fragment and shows the chosen one in the same transaction. For example,
        // showTab(2) leaves home and collect hidden, shows me, and marks only ICONS[2] as
        // selected.
        for (int i = 0; i < FragmentUtils.sizeOf(fragmentList); i++) {
            DecodeHelperD.hide(transaction, DecodeHelperD.listGet(fragmentList, i));
            DecodeHelperC.setImageResource(_$_findCachedViewById(ICONS[i]), i == index ? SELECTED[i] : UNSELECTED[i]);
        }
        FragmentUtils.showFragment(transaction, DecodeHelperD.listGet(fragmentList, index));
        FragmentUtils.commitTransaction(transaction);
    }

    public View _$_findCachedViewById(int id) {
        java.util.Map cache = DecodeHelperD.findViewCache(this);
        View view = (View) DecodeHelperB.mapGet(cache, DecodeHelperD.boxInt(id));
        // On a cache miss the view is fetched with findViewById. A null result is returned but
        // never cached, so a missing id is looked up again on the next call.
        if (view == null) {
            view = DecodeHelperC.findViewById(this, id);
            if (view == null) {
                return null;
            }
            DecodeHelperD.mapPut(cache, DecodeHelperD.boxInt(id), view);
        }
        return view;
    }

    /**
     * After clearing, the next lookups go back to findViewById.
     */
    public void _$_clearFindViewByIdCache() {
        DecodeHelperB.clearMap(_$_findViewCache);
    }
}
