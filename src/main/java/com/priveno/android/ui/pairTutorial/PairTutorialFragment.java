/*
 * Shows the pairing tutorial: it inflates the layout, checks and binds its views, wires the close
 * and done buttons to click actions, and plays a bundled video whose end is reported to a
 * completion listener. The binding made in createContentView is what onViewCreated works on.
 */
package com.priveno.android.ui.pairTutorial;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageView;

import com.priveno.android.R;
import com.pelreno.view.StyledConstraintLayout;
import com.pelreno.view.StyledMaterialButton;
import com.pelreno.view.StyledTextView;

import databinding.PairTutorialBinding;


import kotlin.jvm.internal.Intrinsics;

import pairtutorial.PairTutorialClickAction;
import pairtutorial.PairTutorialCompletionListener;

public final class PairTutorialFragment extends Hilt_PairTutorialFragment {
    /**
     * Set by createContentView and read by onViewCreated, so view creation must come first.
     */
    public PairTutorialBinding binding;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_pair_tutorial, container, false);
        // i tracks the id being checked so the exception names the first view found missing.
        int i = R.id.closeBtn;
        AppCompatImageView closeBtn = (AppCompatImageView) view.findViewById(R.id.closeBtn);
        if (closeBtn != null) {
            i = R.id.descText;
            // descText and titleText are only checked for presence; the binding keeps just the
            // root, the two buttons and the video.
            if (((StyledTextView) view.findViewById(R.id.descText)) != null) {
                i = R.id.doneBtn;
                StyledMaterialButton doneBtn = (StyledMaterialButton) view.findViewById(R.id.doneBtn);
                if (doneBtn != null) {
                    i = R.id.titleText;
                    if (((StyledTextView) view.findViewById(R.id.titleText)) != null) {
                        i = R.id.videoView;
                        VideoView videoView = (VideoView) view.findViewById(R.id.videoView);
                        if (videoView != null) {
                            // Casting the root assumes the layout's top element is a
                            // StyledConstraintLayout.
                            binding = new PairTutorialBinding((StyledConstraintLayout) view, closeBtn, doneBtn, videoView);
                            return view;
                        }
                    }
                }
            }
        }
        // E.g. if doneBtn is absent, i holds R.id.doneBtn and the message ends with that
        // resource's name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Intrinsics.checkNotNullParameter(view, "view");
        AppCompatImageView closeBtn = binding.closeBtn;
        Intrinsics.checkNotNullExpressionValue(closeBtn, "binding.closeBtn");
        // The second argument tells the shared click class which button fired: 0 for close, 1 for
        // done.
        closeBtn.setOnClickListener(new PairTutorialClickAction(this, 0));

        StyledMaterialButton doneBtn = binding.doneBtn;
        Intrinsics.checkNotNullExpressionValue(doneBtn, "binding.doneBtn");
        doneBtn.setOnClickListener(new PairTutorialClickAction(this, 1));

        // The tutorial video is a raw resource addressed by its numeric id.
        String uri = "android.resource://" + requireContext().getPackageName() + "/2131951616";
        binding.videoView.setVideoURI(Uri.parse(uri));

        binding.videoView.start();

        // Receives this fragment and is called when playback reaches the end.
        final PairTutorialCompletionListener completionListener = new PairTutorialCompletionListener(this);
        binding.videoView.setOnCompletionListener(completionListener);
    }

    public static final int defaultIndex = 0;
}
