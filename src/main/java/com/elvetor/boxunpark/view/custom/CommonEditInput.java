/*
 * An EditText that installs itself as an input filter and drops inserted text that is exactly one
 * listed punctuation character or that contains a character in Unicode's "other symbol" category,
 * which includes many emoji. onFilter runs in every constructor and appends this filter after any
 * filters already set, such as a length limit from XML attributes.
 */
package com.elvetor.boxunpark.view.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import com.elvetor.boxunpark.utils.Util;

public class CommonEditInput extends AppCompatEditText implements InputFilter {

    /**
     * Used as is when no filters exist yet; onFilter replaces it otherwise.
     */
    private InputFilter[] filters = new InputFilter[]{this};

    public CommonEditInput(Context context) {
        super(context);
        onFilter();
    }

    public CommonEditInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        onFilter();
    }

    public CommonEditInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onFilter();
    }

    /**
     * Copies the existing filters and puts this one last, so they run first.
     */
    private void onFilter() {
        if (getFilters() != null && getFilters().length != 0) {
            filters = new InputFilter[getFilters().length + 1];
            int i = 0;
            for (InputFilter filter : getFilters()) {
                filters[i] = filter;
                i++;
            }
            filters[i] = this;
        }
        setFilters(filters);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Util.log("输入字符：" + source + "--" + start + "-->" + end);
        // The colon is in the blocked character class, but this early return lets it through.
        if(source.equals(":")){
            return source;
        }
        // 去除 特殊字符和emoji表情
        if (source != null && source.toString().length() <= 0
                || source.toString().matches("[`~!#$%^&*()+=|{}':;',\\[\\]<>/?~！#￥%……&*（）——+|{}【】‘；：”“’。，、？]")
                || source.toString().matches(".*\\p{So}.*")) {
            // This check only logs; the empty result below is returned either way.
            if ((end - start) >= 0
                    && (source.toString().substring(start).matches("[`~!#$%^&*()+=|{}':;',\\[\\]<>/?~！#￥%……&*（）——+|{}【】‘；：”“’。，、？]")
                    || source.toString().substring(start).matches(".*\\p{So}.*"))) {
                Util.log("有非法表情字符");
            }
            return "";
        }
        return source;
    }
}
