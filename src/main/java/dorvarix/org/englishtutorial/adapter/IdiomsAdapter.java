/*
 * Shows idioms as rows of a NativeAdsListAdapter, each with the idiom text and its definition
 * rendered as HTML in a WebView. The constructor reads the theme text and card colours once as CSS
 * hex strings. Every bind reuses them when loadDefinition wraps the definition in a small styled
 * page. A tap on the row or on its inner layout reports the bound position to the
 * IdiomClickListener with isNavigate set to true.
 */
package dorvarix.org.englishtutorial.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.adapter.NativeAdsListAdapter;

import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.model.IdiomsDb;

import java.util.ArrayList;

public class IdiomsAdapter extends NativeAdsListAdapter {
    private ArrayList<IdiomsDb> idioms;
    private IdiomClickListener listener;
    private final String textColor;
    private final String backgroundColor;

    public IdiomsAdapter(ArrayList<IdiomsDb> idioms, IdiomClickListener listener,Activity activity) {
        super(activity,idioms,R.layout.ads_native_unified_card,null);
        this.idioms = idioms;
        this.listener = listener;
        // Resolved once against the activity and kept in final fields, so every row uses the
        // colours in effect at construction.
        this.textColor = getThemeColorHex(activity, R.color.themeTextColor);
        this.backgroundColor = getThemeColorHex(activity, R.color.themeBackgroundCardColor);
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_idiom_phrases, viewGroup, false);
        return new IdiomViewHolder(v, listener);
    }

    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Only IdiomViewHolder rows are bound here; any other holder type reaching this hook is
        // skipped.
        if(viewHolder instanceof IdiomViewHolder){
            IdiomViewHolder holder = (IdiomViewHolder)viewHolder;

            IdiomsDb idiomsDb = idioms.get(position);

            holder.position = position;
            // trim() drops surrounding whitespace from the idiom text only; the definition is
            // passed on unchanged.
            holder.titleView.setText(idiomsDb.getIdiom().trim());
            loadDefinition(holder.defineView,idiomsDb.getDefine());
        }
    }

    @Override
    public int getItemCount() {
        return idioms.size();
    }

    class IdiomViewHolder extends IdiomBaseHolder implements View.OnClickListener{

        int position;
        IdiomClickListener listener;
        TextView titleView;
        WebView defineView;

        public IdiomViewHolder(View itemView, IdiomClickListener listener) {
            super(itemView);
            this.listener = listener;
            titleView = itemView.findViewById(R.id.tv_idiom_title);
            defineView = itemView.findViewById(R.id.tv_idiom_define);

            // The WebView's own background is made transparent, while the page body still paints
            // backgroundColor from the generated CSS.
            defineView.setBackgroundColor(Color.TRANSPARENT);

            itemView.setOnClickListener(this);
            // The row and its rl_idiom child both use this holder as click handler, so a tap on
            // either reports the same position.
            itemView.findViewById(R.id.rl_idiom).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onIdiomSelected(position,true);
        }
    }

    static class IdiomBaseHolder extends RecyclerView.ViewHolder{

        public IdiomBaseHolder(View itemView) {
            super(itemView);
        }
    }

    public interface IdiomClickListener{
        void onIdiomSelected(int positon,boolean isNavigate);
    }

    /**
     * The definition goes into the body as raw HTML, so its markup renders, and the base URL and
     * history URL are both null. For example, textColor "#000000" and backgroundColor "#ffffff"
     * give the style body{color: #000000; background-color: #ffffff}.
     */
    private void loadDefinition(WebView view,String defination){

        view.getSettings();

        String html = "<html>"
                +"<head>"
                +"<style type=\"text/css\">body{color: " + textColor + "; "+"background-color: "+backgroundColor+"}"+"</style>"
                +"</head>"
                +"<body>" + defination + "</body>"
                +"</html>";

        view.loadDataWithBaseURL(null,html,"text/html","utf-8",null);

    }

    /**
     * Resolves a colour resource and formats only its RGB part as a CSS hex string. Masking with
     * 0xffffff drops the alpha byte, so 0x80FF0000 gives "#ff0000" and 0xFF00000A gives "#00000a".
     * Any exception during lookup returns "#ffffff".
     */
    public static String getThemeColorHex(Context context, int color){

        try{

            int convertedColor = ContextCompat.getColor(context, color);

            // padded to six digits so the CSS colour stays valid
            return "#" + String.format("%06x", convertedColor & 0xffffff);

        }catch (Exception e){
            e.printStackTrace();
            return "#ffffff";
        }
    }
}
