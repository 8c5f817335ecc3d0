/*
 * ListView whose measured height covers every row, by replacing the height spec passed to
 * onMeasure.
 */
package es.caldevo.matchpoint.library.ControlesPropios;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView que muestra todos sus registros, para usarlo dentro de un ScrollView.
 */
public class ExpandedListView extends ListView {

    public ExpandedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Altura máxima enorme en modo AT_MOST: la lista mide la suma de sus registros.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 keeps the size clear of the two mode bits a MeasureSpec packs at
        // the top. The width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
