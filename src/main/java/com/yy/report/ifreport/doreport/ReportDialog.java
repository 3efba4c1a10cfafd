/*
 * Builds the report form inside a framework dialog, with four exclusive reason options, three
 * evidence picture slots, and submit and cancel buttons, all wired to a ReportListener. init must
 * run first: it sets the layout, and bindViews fills the option list and the three parallel slot
 * lists that every later call indexes. Picture URLs come in from outside through setPicture.
 * Submit hands the listener the selected option index and the non-empty slot URLs, and the dialog
 * does not close itself on submit.
 */
package com.yy.report.ifreport.doreport;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;

import com.yy.base.imageloader.ImageLoader;
import com.yy.base.imageloader.view.RecycleImageView;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.FP;
import com.yy.base.utils.ResourceUtils;
import com.yy.framework.core.ui.dialog.frame.BaseDialog;
import com.yy.framework.core.ui.dialog.frame.DialogId;
import com.yy.report.R;
import com.yy.report.forreport.ReportListener;

import java.util.ArrayList;
import java.util.List;

public class ReportDialog implements BaseDialog {
    private List<YYTextView> optionViews = new ArrayList<>(4);
    /**
     * Index 0–3 into optionViews. It stays 0 until a row is tapped, so submitting without a tap
     * reports option 0 while no row shows the selected icon.
     */
    private int selectedOption = 0;

    private Drawable normalIcon;
    private Drawable selectedIcon;

    private ReportListener listener;

    public ReportDialog(ReportListener listener) {
        this.listener = listener;
    }

    @Override
    public void init(final Dialog dialog) {
        Window window = dialog.getWindow();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Cancel behaviour is set before this check, so a dialog with no window can still be
        // cancelled, but none of its views get bound.
        if (window == null) {
            return;
        }
        window.setContentView(R.layout.forreport);

        window.findViewById(R.id.whilereport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSubmit(getSelectedOption(), getPictureUrls());
            }
        });

        window.findViewById(R.id.ifreport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses cancel() rather than dismiss() so the cancel listener below runs and the
                // listener hears onCancel. This is the same path a back press or an outside touch
                // takes.
                dialog.cancel();
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel();
            }
        });

        bindViews(window);
    }

    private void bindViews(Window window) {
        normalIcon = ResourceUtils.getDrawable(R.drawable.ifreport);
        // setCompoundDrawables draws each drawable within its own bounds, so both icons get their
        // minimum size here; with empty bounds they would draw nothing.
        normalIcon.setBounds(0, 0, normalIcon.getMinimumWidth(), normalIcon.getMinimumHeight());
        selectedIcon = ResourceUtils.getDrawable(R.drawable.forreport);
        selectedIcon.setBounds(0, 0, selectedIcon.getMinimumWidth(), selectedIcon.getMinimumHeight());

        YYTextView option0 = window.findViewById(R.id.floatreport);
        option0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOption(0);
            }
        });
        // The add order must match the index each click passes to selectOption, because
        // selectOption looks that index up in optionViews.
        optionViews.add(option0);
        YYTextView option1 = window.findViewById(R.id.shortreport);
        option1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOption(1);
            }
        });
        optionViews.add(option1);
        YYTextView option2 = window.findViewById(R.id.superreport);
        option2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOption(2);
            }
        });
        optionViews.add(option2);
        YYTextView option3 = window.findViewById(R.id.throwreport);
        option3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOption(3);
            }
        });
        optionViews.add(option3);

        window.findViewById(R.id.casereport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot indices 0–2 match the positions in pictureViews, placeholderViews,
                // deleteViews and pictureUrls.
                listener.onPictureClick(0);
            }
        });

        window.findViewById(R.id.charreport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPictureClick(1);
            }
        });

        window.findViewById(R.id.elsereport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPictureClick(2);
            }
        });

        window.findViewById(R.id.intreport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPicture(0);
            }
        });

        window.findViewById(R.id.newreport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPicture(1);
            }
        });

        window.findViewById(R.id.tryreport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPicture(2);
            }
        });

        // The three lists are parallel by slot: index i holds the image, its placeholder and its
        // delete button. That delete button is the same view whose click clears slot i.
        pictureViews.add(window.findViewById(R.id.voidreport));
        pictureViews.add(window.findViewById(R.id.breakreport));
        pictureViews.add(window.findViewById(R.id.catchreport));
        placeholderViews.add(window.findViewById(R.id.classreport));
        placeholderViews.add(window.findViewById(R.id.constreport));
        placeholderViews.add(window.findViewById(R.id.finalreport));

        deleteViews.add(window.findViewById(R.id.intreport));
        deleteViews.add(window.findViewById(R.id.newreport));
        deleteViews.add(window.findViewById(R.id.tryreport));
    }

    private void selectOption(int optionIndex) {
        // Out-of-range indices are ignored, which leaves the selection and the icons unchanged.
        if (optionIndex < 0 || optionIndex > 3) {
            return;
        }
        // Every row is reset to the normal icon first, so afterwards just one row shows the
        // selected icon.
        for (YYTextView view : optionViews) {
            view.setCompoundDrawables(normalIcon, null, null, null);
        }
        optionViews.get(optionIndex).setCompoundDrawables(selectedIcon, null, null, null);
        selectedOption = optionIndex;
    }

    private int getSelectedOption() {
        return selectedOption;
    }

    @Override
    public int getId() {
        return DialogId.ReportDialog;
    }

    /**
     * 上传证据部分
     */

    private List<RecycleImageView> pictureViews = new ArrayList<>(3);
    private List<RecycleImageView> placeholderViews = new ArrayList<>(3);
    private List<RecycleImageView> deleteViews = new ArrayList<>(3);

    private String[] pictureUrls = new String[3];

    /**
     * Collects filled slots in slot order and drops cleared ones. For example, slots ["a", "",
     * "c"] give ["a", "c"], so a position in the result need not match a slot index.
     */
    private List<String> getPictureUrls() {
        List<String> list = new ArrayList<>();
        for (String url : pictureUrls) {
            if (!FP.empty(url)) {
                list.add(url);
            }
        }
        return list;
    }

    public void setPicture(int which, String url) {
        // Guards the slot range, which showPicture itself does not check.
        if (which < 0 || which > 2) {
            return;
        }
        showPicture(which, url);
    }

    public void showPicture(int which, String url) {
        // An empty URL is ignored, and the slot keeps whatever it held before.
        if (FP.empty(url)) {
            return;
        }
        // Requires which to be 0–2 and bindViews to have run, or the array and list lookups throw.
        // Stores the URL for submission, hides the placeholder, shows the delete button and loads
        // the image.
        pictureUrls[which] = url;
        placeholderViews.get(which).setVisibility(View.GONE);
        deleteViews.get(which).setVisibility(View.VISIBLE);
        ImageLoader.loadImage(pictureViews.get(which), url);
    }

    public void clearPicture(int which) {
        // Resetting the slot to an empty string makes getPictureUrls skip it. The delete button
        // goes INVISIBLE, keeping its layout space, while the placeholder comes back.
        pictureUrls[which] = "";
        deleteViews.get(which).setVisibility(View.INVISIBLE);
        pictureViews.get(which).setImageDrawableToNull();
        placeholderViews.get(which).setVisibility(View.VISIBLE);
    }
}
