/*
 * Builds the search screen, where the user types a title and/or content keyword and ticks one or
 * more of four category boxes. Each category box keeps an int flag in step with its checked state.
 * The "all" box checks every category, and checking the last unchecked category ticks "all" back
 * on. isClean decides whether unchecking "all" clears every category or only itself. A valid
 * search starts LawSearchActivity with both texts and the four flags as string extras; losing
 * focus or tapping the background hides the soft keyboard.
 */
package com.fenritix.lst.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenritix.lst.R;
import com.fenritix.lst.activity.LawSearchActivity;
import com.fenritix.lst.base.BaseFragment;

/**
 * Fragment(检索)
 */

public class SearchFragment extends BaseFragment {
    @Bind(R.id.search_all)
    CheckBox allCheck;
    @Bind(R.id.search_law)
    CheckBox lawCheck;
    @Bind(R.id.search_judicial)
    CheckBox judicialCheck;
    @Bind(R.id.search_administration)
    CheckBox adminCheck;
    @Bind(R.id.search_rules)
    CheckBox rulesCheck;

    @Bind(R.id.law_title)
    EditText titleEdt;
    @Bind(R.id.law_content)
    EditText contentEdt;
    @Bind(R.id.layout_bg)
    LinearLayout layoutBg;

    /**
     * Each flag mirrors one category box: 1 when checked, 0 when not; searchOnClick validates and
     * sends these.
     */
    private int lawVal = 0;
    private int judicialVal = 0;
    private int adminVal = 0;
    private int rulesVal = 0;

    /**
     * True after "all" was checked. A category listener resets it before unchecking "all", so that
     * uncheck clears only the "all" box.
     */
    private boolean isClean = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, null);
        // Must run before the listeners below, because it fills the view fields they use.
        ButterKnife.bind(this, rootView);

        allCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {

                    // Flags are set before the boxes are checked, so the category listeners
                    // triggered by setChecked already see all four at 1.
                    lawVal = 1;
                    judicialVal = 1;
                    adminVal = 1;
                    rulesVal = 1;

                    lawCheck.setChecked(true);
                    judicialCheck.setChecked(true);
                    adminCheck.setChecked(true);
                    rulesCheck.setChecked(true);
                    // Marks that unchecking "all" from here should clear every category.
                    isClean = true;
                } else {
                    // Reached with isClean true only when "all" itself is unchecked by the user.
                    // The category listeners reset isClean first, so their cascade skips this
                    // block.
                    if (isClean) {
                        lawVal = 0;
                        judicialVal = 0;
                        adminVal = 0;
                        rulesVal = 0;

                        lawCheck.setChecked(false);
                        judicialCheck.setChecked(false);
                        adminCheck.setChecked(false);
                        rulesCheck.setChecked(false);
                    }

                }
            }
        });
        // Each category listener follows this pattern for its own flag.
        lawCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    lawVal = 1;
                    // Example: with judicial, admin and rules already checked, checking law makes
                    // all four flags 1 and ticks "all". Its listener re-checks the categories,
                    // which are already checked and so fire nothing, and sets isClean.
                    if (lawVal == 1 && judicialVal == 1 && adminVal == 1 && rulesVal == 1) {
                        allCheck.setChecked(true);
                    }
                } else {
                    lawVal = 0;
                    // isClean must go false before "all" is unchecked; otherwise the "all"
                    // listener would also clear the other three boxes.
                    isClean = false;
                    allCheck.setChecked(false);
                }
            }
        });
        // Same as lawCheck, for judicialVal.
        judicialCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    judicialVal = 1;
                    if (lawVal == 1 && judicialVal == 1 && adminVal == 1 && rulesVal == 1) {
                        allCheck.setChecked(true);
                    }
                } else {
                    judicialVal = 0;
                    isClean = false;
                    allCheck.setChecked(false);
                }
            }
        });
        // Same as lawCheck, for adminVal.
        adminCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    adminVal = 1;
                    if (lawVal == 1 && judicialVal == 1 && adminVal == 1 && rulesVal == 1) {
                        allCheck.setChecked(true);
                    }
                } else {
                    adminVal = 0;
                    isClean = false;
                    allCheck.setChecked(false);
                }
            }
        });
        // Same as lawCheck, for rulesVal.
        rulesCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    rulesVal = 1;
                    if (lawVal == 1 && judicialVal == 1 && adminVal == 1 && rulesVal == 1) {
                        allCheck.setChecked(true);
                    }
                } else {
                    rulesVal = 0;
                    isClean = false;
                    allCheck.setChecked(false);
                }
            }
        });

        // When the title field loses focus it is passed to hideSoftInput from BaseFragment; the
        // clearFocus calls in the click handlers trigger this.
        titleEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    hideSoftInput(titleEdt);
                }
            }
        });

        // Same focus handling for the content field.
        contentEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    hideSoftInput(contentEdt);
                }
            }
        });
        return rootView;
    }

    /**
     * Tapping the background clears focus from both fields, which runs the focus listeners above.
     */
    @OnClick(R.id.layout_bg)
    public void clearOnClick() {
        titleEdt.clearFocus();
        contentEdt.clearFocus();
    }

    @OnClick(R.id.law_search_btn)
    public void searchOnClick() {
        // Focus is cleared before validation, so the keyboard handling runs even when the search
        // is refused.
        titleEdt.clearFocus();
        contentEdt.clearFocus();
        // A search needs at least one keyword; when both fields are empty, a short toast is shown
        // and nothing is started.
        if (TextUtils.isEmpty(titleEdt.getText().toString())
                && TextUtils.isEmpty(contentEdt.getText().toString())) {
            Toast.makeText(getActivity(), "\u8bf7\u8f93\u5165\u641c\u7d22\u5173\u952e\u5b57", Toast.LENGTH_SHORT).show();
            return;
        }

        // At least one category flag must be 1, or a toast is shown and the method returns.
        if (lawVal == 0 && judicialVal == 0 && adminVal == 0 && rulesVal == 0) {
            Toast.makeText(getActivity(), "\u8bf7\u9009\u62e9\u6548\u529b\u7b49\u7ea7", Toast.LENGTH_SHORT).show();
            return;
        }

        // Example: title "tax", empty content and only law checked give extras title "tax",
        // content "", lawVal "1" and the other three flags "0".
        Intent intent = new Intent(getActivity(), LawSearchActivity.class);
        intent.putExtra("title", titleEdt.getText().toString());
        intent.putExtra("content", contentEdt.getText().toString());
        // Concatenation turns each 0/1 into a String extra, so the receiver has to read these as
        // strings, not ints.
        intent.putExtra("lawVal", "" + lawVal);
        intent.putExtra("judicialVal", "" + judicialVal);
        intent.putExtra("adminVal", "" + adminVal);
        intent.putExtra("rulesVal", "" + rulesVal);
        startActivity(intent);


    }
}
