/*
 * Four overloads install the same empty_view layout as the empty view of a sticky-header list, a
 * GridView, a pull-to-refresh list or a plain ListView. Each one inflates the layout against the
 * list's parent, applies the config's image and title, and shows either a loading indicator or the
 * text and image, depending on whether the config is a LoadingViewConfig. The new view starts
 * hidden, replaces any previous empty view in the hierarchy, is appended to the list's parent and
 * is registered with the list, which decides when it is shown.
 */
package com.gallabex.me.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.gallabex.me.R;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

public class EmptyViewUtils {

    /**
     * @param listView        一功listview
     * @param emptyViewConfig view 配置
     */
    public static void setDefaultEmptyView(ExpandableStickyListHeadersListView listView, EmptyViewConfig emptyViewConfig) {
        if (listView != null) {
            // Passing the parent with attachToRoot false gives the view layout params from that
            // parent without adding it yet; the view is added further down.
            View emptyView = LayoutInflater.from(listView.getContext()).inflate(R.layout.empty_view, (ViewGroup) listView.getParent(), false);
            TextView emptyText = ((TextView) emptyView.findViewById(R.id.empty_view_text));
            ImageView emptyIndicator = ((ImageView) emptyView.findViewById(R.id.empty_view_indicator));
            View loadingIndicator = emptyView.findViewById(R.id.loading_indicator);
            // A null config, or an image id of zero or less, keeps the layout's own image, and a
            // null title keeps its own text.
            if (emptyViewConfig != null && emptyViewConfig.emptyImgRes > 0) {
                emptyIndicator.setImageResource(emptyViewConfig.emptyImgRes);
            }
            if (emptyViewConfig != null && emptyViewConfig.emptyTitle != null) {
                emptyText.setText(emptyViewConfig.emptyTitle);
            }
            // LoadingViewConfig adds no fields, so only the config's type picks loading mode; a
            // null config takes the else branch and shows the text and image.
            if (emptyViewConfig instanceof LoadingViewConfig) {
                loadingIndicator.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                emptyIndicator.setVisibility(View.GONE);
            } else {
                loadingIndicator.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                emptyIndicator.setVisibility(View.VISIBLE);
            }
            // Starts hidden, and the list decides when to show it after setEmptyView.
            emptyView.setVisibility(View.GONE);
            // Removing the previous empty view from its parent stops repeated calls, for example a
            // loading config followed by an empty config, from stacking views.
            View curEmptyView = listView.getEmptyView();
            if (curEmptyView != null && curEmptyView.getParent() != null) {
                ((ViewGroup) curEmptyView.getParent()).removeView(curEmptyView);
            }

            // With no parent the new view never joins the hierarchy but is still registered below,
            // so it is never drawn; when there is a parent it is appended as its last child.
            if (listView.getParent() != null) {
                ((ViewGroup) listView.getParent()).addView(emptyView);
            }

            listView.setEmptyView(emptyView);
        }
    }

    /**
     * @param gridview        一功gridview
     * @param emptyViewConfig view 配置
     */
    public static void setDefaultEmptyView(GridView gridview, EmptyViewConfig emptyViewConfig) {
        // Same steps as the sticky-header overload, applied to a GridView.
        if (gridview != null) {
            View emptyView = LayoutInflater.from(gridview.getContext()).inflate(R.layout.empty_view, (ViewGroup) gridview.getParent(), false);
            TextView emptyText = ((TextView) emptyView.findViewById(R.id.empty_view_text));
            ImageView emptyIndicator = ((ImageView) emptyView.findViewById(R.id.empty_view_indicator));
            View loadingIndicator = emptyView.findViewById(R.id.loading_indicator);
            if (emptyViewConfig != null && emptyViewConfig.emptyImgRes > 0) {
                emptyIndicator.setImageResource(emptyViewConfig.emptyImgRes);
            }
            if (emptyViewConfig != null && emptyViewConfig.emptyTitle != null) {
                emptyText.setText(emptyViewConfig.emptyTitle);
            }
            if (emptyViewConfig instanceof LoadingViewConfig) {
                loadingIndicator.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                emptyIndicator.setVisibility(View.GONE);
            } else {
                loadingIndicator.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                emptyIndicator.setVisibility(View.VISIBLE);
            }
            emptyView.setVisibility(View.GONE);
            View curEmptyView = gridview.getEmptyView();
            if (curEmptyView != null && curEmptyView.getParent() != null) {
                ((ViewGroup) curEmptyView.getParent()).removeView(curEmptyView);
            }

            if (gridview.getParent() != null) {
                ((ViewGroup) gridview.getParent()).addView(emptyView);
            }

            gridview.setEmptyView(emptyView);
        }
    }


    /**
     * @param listView        一功listview
     * @param emptyViewConfig view 配置
     */
    public static void setDefaultEmptyView(PullToRefreshListView listView, EmptyViewConfig emptyViewConfig) {
        // Inflation uses the outer widget's parent for layout params, while the previous empty
        // view, the parent it is added to and the registration all come from the inner refreshable
        // view.
        if (listView != null) {
            View emptyView = LayoutInflater.from(listView.getContext()).inflate(R.layout.empty_view, (ViewGroup) listView.getParent(), false);
            TextView emptyText = ((TextView) emptyView.findViewById(R.id.empty_view_text));
            ImageView emptyIndicator = ((ImageView) emptyView.findViewById(R.id.empty_view_indicator));
            View loadingIndicator = emptyView.findViewById(R.id.loading_indicator);
            if (emptyViewConfig != null && emptyViewConfig.emptyImgRes > 0) {
                emptyIndicator.setImageResource(emptyViewConfig.emptyImgRes);
            }
            if (emptyViewConfig != null && emptyViewConfig.emptyTitle != null) {
                emptyText.setText(emptyViewConfig.emptyTitle);
            }
            if (emptyViewConfig instanceof LoadingViewConfig) {
                loadingIndicator.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                emptyIndicator.setVisibility(View.GONE);
            } else {
                loadingIndicator.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                emptyIndicator.setVisibility(View.VISIBLE);
            }
            emptyView.setVisibility(View.GONE);
            View curEmptyView = listView.getRefreshableView().getEmptyView();
            if (curEmptyView != null && curEmptyView.getParent() != null) {
                ((ViewGroup) curEmptyView.getParent()).removeView(curEmptyView);
            }

            if (listView.getRefreshableView().getParent() != null) {
                ((ViewGroup) listView.getRefreshableView().getParent()).addView(emptyView);
            }

            listView.getRefreshableView().setEmptyView(emptyView);
        }
    }


    /**
     * Same steps as the sticky-header overload, applied to a plain ListView.
     */
    public static void setDefaultEmptyView(ListView listView, EmptyViewConfig emptyViewConfig) {
        if (listView != null) {
            View emptyView = LayoutInflater.from(listView.getContext()).inflate(R.layout.empty_view, (ViewGroup) listView.getParent(), false);
            TextView emptyText = ((TextView) emptyView.findViewById(R.id.empty_view_text));
            ImageView emptyIndicator = ((ImageView) emptyView.findViewById(R.id.empty_view_indicator));
            View loadingIndicator = emptyView.findViewById(R.id.loading_indicator);
            if (emptyViewConfig != null && emptyViewConfig.emptyImgRes > 0) {
                emptyIndicator.setImageResource(emptyViewConfig.emptyImgRes);
            }
            if (emptyViewConfig != null && emptyViewConfig.emptyTitle != null) {
                emptyText.setText(emptyViewConfig.emptyTitle);
            }
            if (emptyViewConfig instanceof LoadingViewConfig) {
                loadingIndicator.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                emptyIndicator.setVisibility(View.GONE);
            } else {
                loadingIndicator.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                emptyIndicator.setVisibility(View.VISIBLE);
            }
            emptyView.setVisibility(View.GONE);
            View curEmptyView = listView.getEmptyView();
            if (curEmptyView != null && curEmptyView.getParent() != null) {
                ((ViewGroup) curEmptyView.getParent()).removeView(curEmptyView);
            }

            if (listView.getParent() != null) {
                ((ViewGroup) listView.getParent()).addView(emptyView);
            }

            listView.setEmptyView(emptyView);
        }
    }

    /**
     * Public fields with no defaults of their own: zero for the image and null for the title mean
     * the layout's own image and text are kept.
     */
    public static class EmptyViewConfig {
        public int emptyImgRes;
        public String emptyTitle;
    }

    /**
     * Passing this subtype instead of EmptyViewConfig switches the empty view to show only the
     * loading indicator, hiding the text and image.
     */
    public static class LoadingViewConfig extends EmptyViewConfig {

    }
}
