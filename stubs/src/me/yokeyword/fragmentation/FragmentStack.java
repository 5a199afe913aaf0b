// Stand-in for Fragmentation 1.x (me.yokeyword.fragmentation): the transaction work behind SupportActivity,
// SupportFragment and ExtraTransaction, done on the androidx FragmentManager. A container's stack is the
// list of ISupportFragments the FragmentManager holds in that container, in the order they were added;
// every start goes on the FragmentManager's back stack under the started fragment's own key.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class FragmentStack {
    static final String ARG_KEY = "fragmentation_arg_key";
    static final String ARG_IN_BACK_STACK = "fragmentation_arg_in_back_stack";
    static final String ARG_ROOT = "fragmentation_arg_root";
    static final String ARG_REQUEST_CODE = "fragmentation_arg_request_code";
    static final String ARG_REQUESTER = "fragmentation_arg_requester";

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private FragmentStack() {
    }

    static Bundle args(Fragment f) {
        Bundle b = f.getArguments();
        if (b == null) {
            b = new Bundle();
            try {
                f.setArguments(b);
            } catch (IllegalStateException e) {
                // state already saved: the key lives only in this bundle
            }
        }
        return b;
    }

    static String keyOf(Fragment f) {
        Bundle b = args(f);
        String key = b.getString(ARG_KEY);
        if (key == null) {
            key = f.getClass().getName() + "#" + UUID.randomUUID();
            b.putString(ARG_KEY, key);
        }
        return key;
    }

    /** Runs the transactions waiting in fm, unless fm is busy running them now (then they run after). */
    static void settle(FragmentManager fm) {
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException e) {
            // fm is executing transactions or gone
        }
    }

    /** The ISupportFragments of fm in the order added; containerId 0 means every container. */
    static List<Fragment> stack(FragmentManager fm, int containerId) {
        List<Fragment> out = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            if (f instanceof ISupportFragment && !f.isRemoving() && (containerId == 0 || f.getId() == containerId)) {
                out.add(f);
            }
        }
        return out;
    }

    static Fragment top(FragmentManager fm, int containerId) {
        List<Fragment> s = stack(fm, containerId);
        return s.isEmpty() ? null : s.get(s.size() - 1);
    }

    @SuppressWarnings("unchecked")
    static <T> T find(FragmentManager fm, Class<?> cls) {
        if (fm == null || cls == null) return null;
        // looks at the fragments as they stand, as Fragmentation's findFragment does: running the waiting
        // transactions here would take away the view of a fragment that removed itself and goes on using it
        List<Fragment> s = stack(fm, 0);
        for (int i = s.size() - 1; i >= 0; i--) {
            if (s.get(i).getClass() == cls) return (T) s.get(i);
        }
        return null;
    }

    static void loadRoot(FragmentManager fm, int containerId, Fragment to, boolean addToBackStack, boolean allowAnim) {
        if (to.isAdded()) {
            // already loaded here: nothing to add again
            return;
        }
        Bundle b = args(to);
        String key = keyOf(to);
        b.putBoolean(ARG_ROOT, true);
        b.putBoolean(ARG_IN_BACK_STACK, addToBackStack);
        FragmentTransaction ft = fm.beginTransaction();
        if (allowAnim) ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.add(containerId, to, to.getClass().getName());
        if (addToBackStack) ft.addToBackStack(key);
        ft.commitAllowingStateLoss();
    }

    /**
     * Adds {@code to} above the top fragment of from's container (or of {@code containerId} when there
     * is no from), hiding that top fragment unless {@code dontHide}. anims: custom animations or null.
     */
    static void start(FragmentManager fm, Fragment from, int containerId, Fragment to, int launchMode,
                      boolean dontHide, int[] anims, int requestCode) {
        if (fm == null || to == null) return;
        settle(fm);
        int container = from != null && from.getId() != 0 ? from.getId() : containerId;
        Fragment top = top(fm, container);
        if (top == null) top = from;
        if (to.isAdded()) {
            if (to.getParentFragmentManager() == fm) popAbove(fm, to, false, null);
            return;
        }
        if (launchMode == ISupportFragment.SINGLETOP && top != null && top.getClass() == to.getClass()) {
            return;
        }
        if (launchMode == ISupportFragment.SINGLETASK) {
            Fragment existing = find(fm, to.getClass());
            if (existing != null) {
                popAbove(fm, existing, false, null);
                return;
            }
        }
        Bundle b = args(to);
        String key = keyOf(to);
        b.putBoolean(ARG_IN_BACK_STACK, true);
        if (requestCode != Integer.MIN_VALUE && from != null) {
            b.putInt(ARG_REQUEST_CODE, requestCode);
            b.putString(ARG_REQUESTER, keyOf(from));
        }
        FragmentTransaction ft = fm.beginTransaction();
        if (anims != null) {
            ft.setCustomAnimations(anims[0], anims[1], anims[2], anims[3]);
        } else {
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        ft.add(container, to, to.getClass().getName());
        if (!dontHide && top != null && top.isAdded() && !top.isHidden()) ft.hide(top);
        ft.addToBackStack(key);
        ft.commitAllowingStateLoss();
    }

    /** Pops {@code self} off its container, then starts {@code to} where it stood. */
    static void startWithPop(FragmentManager fm, Fragment self, Fragment to) {
        if (fm == null || to == null) return;
        int container = self.getId();
        remove(fm, self);
        settle(fm);
        start(fm, null, container, to, ISupportFragment.STANDARD, false, null, Integer.MIN_VALUE);
    }

    /** Takes one fragment out: through the back stack when it went in that way, else by removing it. */
    private static void remove(FragmentManager fm, Fragment f) {
        Bundle b = f.getArguments();
        String key = b == null ? null : b.getString(ARG_KEY);
        boolean inBackStack = b != null && b.getBoolean(ARG_IN_BACK_STACK) && hasEntry(fm, key);
        if (inBackStack) {
            fm.popBackStack(key, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            fm.beginTransaction().remove(f).commitAllowingStateLoss();
        }
    }

    private static boolean hasEntry(FragmentManager fm, String name) {
        if (name == null) return false;
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            if (name.equals(fm.getBackStackEntryAt(i).getName())) return true;
        }
        return false;
    }

    static void pop(FragmentManager fm) {
        if (fm == null) return;
        fm.popBackStack();
    }

    static void popTo(FragmentManager fm, Class<?> cls, boolean includeTarget, Runnable after) {
        if (fm == null) return;
        settle(fm);
        Fragment target = find(fm, cls);
        if (target != null) popAbove(fm, target, includeTarget, after);
        else if (after != null) MAIN.post(after);
    }

    /** Pops the fragments added above {@code target} in its container, and target too when inclusive. */
    static void popAbove(FragmentManager fm, Fragment target, boolean inclusive, Runnable after) {
        settle(fm);
        List<Fragment> s = stack(fm, target.getId());
        int i = s.indexOf(target);
        if (i >= 0) {
            // the lowest fragment above target that came in through the back stack: popping its entry pops
            // everything started after it
            for (int j = i + 1; j < s.size(); j++) {
                Fragment f = s.get(j);
                Bundle b = f.getArguments();
                String key = b == null ? null : b.getString(ARG_KEY);
                if (b != null && b.getBoolean(ARG_IN_BACK_STACK) && hasEntry(fm, key)) {
                    fm.popBackStack(key, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    break;
                }
                fm.beginTransaction().remove(f).commitAllowingStateLoss();
            }
            if (inclusive) remove(fm, target);
        }
        if (after != null) {
            settle(fm);
            MAIN.post(after);
        }
    }

    /** The visible fragment that takes a back press: the top shown one, looked for down the child managers. */
    static ISupportFragment active(FragmentManager fm, ISupportFragment parent) {
        List<Fragment> fs = fm.getFragments();
        for (int i = fs.size() - 1; i >= 0; i--) {
            Fragment f = fs.get(i);
            if (f instanceof ISupportFragment && f.isResumed() && !f.isHidden() && f.getUserVisibleHint()) {
                return active(f.getChildFragmentManager(), (ISupportFragment) f);
            }
        }
        return parent;
    }

    /** Offers the back press to the active fragment, then to its parents; true when one took it. */
    static boolean dispatchBack(ISupportFragment f) {
        while (f != null) {
            if (f.onBackPressedSupport()) return true;
            Fragment parent = ((Fragment) f).getParentFragment();
            f = parent instanceof ISupportFragment ? (ISupportFragment) parent : null;
        }
        return false;
    }

    /** When a fragment started for a result goes away, its requester hears the result. */
    static void deliverResult(Fragment f, FragmentManager fm, int resultCode, Bundle data) {
        Bundle b = f.getArguments();
        if (b == null || !b.containsKey(ARG_REQUEST_CODE) || fm == null) return;
        String requesterKey = b.getString(ARG_REQUESTER);
        int requestCode = b.getInt(ARG_REQUEST_CODE);
        b.remove(ARG_REQUEST_CODE);
        for (Fragment r : fm.getFragments()) {
            Bundle rb = r.getArguments();
            if (r instanceof ISupportFragment && rb != null && requesterKey != null && requesterKey.equals(rb.getString(ARG_KEY))) {
                final ISupportFragment requester = (ISupportFragment) r;
                MAIN.post(() -> requester.onFragmentResult(requestCode, resultCode, data));
                return;
            }
        }
    }
}
