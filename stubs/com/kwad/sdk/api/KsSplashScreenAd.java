/* Stand-in for the Kwad ad SDK's KsSplashScreenAd (no SDK is to be had here): its fragment shows a solid placeholder with a "Skip" control; showing reports onAdShowStart, tapping onAdClicked, "Skip" onSkippedAd then onAdShowEnd, and after 5 s unskipped onAdShowEnd. */
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class KsSplashScreenAd {
    private final long posId;

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();
    }

    KsSplashScreenAd(long posId) {
        this.posId = posId;
    }

    public Fragment getFragment(SplashScreenAdInteractionListener listener) {
        SplashFragment fragment = new SplashFragment();
        Bundle args = new Bundle();
        args.putLong("posId", posId);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    public static class SplashFragment extends Fragment {
        private static final long SHOW_MILLIS = 5000L;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable timeOver = this::end;
        SplashScreenAdInteractionListener listener;
        private boolean started;
        private boolean ended;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Context context = inflater.getContext();
            long posId = getArguments() != null ? getArguments().getLong("posId") : 0L;
            FrameLayout root = new FrameLayout(context);
            root.setBackgroundColor(Color.DKGRAY);
            root.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
            TextView title = new TextView(context);
            title.setText("Ad " + posId);
            title.setTextColor(Color.WHITE);
            root.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            TextView skip = new TextView(context);
            skip.setText("Skip");
            skip.setTextColor(Color.WHITE);
            skip.setPadding(24, 24, 24, 24);
            skip.setOnClickListener(v -> {
                if (!ended && listener != null) {
                    listener.onSkippedAd();
                }
                end();
            });
            root.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            return root;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            if (!started) {
                started = true;
                if (listener != null) {
                    listener.onAdShowStart();
                }
            }
            if (!ended) {
                handler.postDelayed(timeOver, SHOW_MILLIS);
            }
        }

        @Override
        public void onDestroyView() {
            handler.removeCallbacks(timeOver);
            super.onDestroyView();
        }

        private void end() {
            if (ended) {
                return;
            }
            ended = true;
            handler.removeCallbacks(timeOver);
            if (listener != null) {
                listener.onAdShowEnd();
            }
        }
    }
}
