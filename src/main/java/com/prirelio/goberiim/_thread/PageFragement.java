/*
 * Shows a three-column grid of channels fetched page by page from a remote list service, asking
 * for 20 more each time the user scrolls near the end. Each request goes through GetApiEngine with
 * this fragment as the callback: onResponseGet parses and appends the entries and advances the
 * offset, and onErrorResponseGet shows a toast. The adapter, the scroll listener and the callbacks
 * share mChannelItemModels, the START_INDEX/END_INDEX pair sent as offset and limit, and the
 * isLoading flag that gates scroll-triggered loads. Pull-to-refresh, a successful return from the
 * channel profile screen and the 1004 response restart the list at offset 0.
 */
package com.prirelio.goberiim._thread;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.prirelio.goberiim.R;
import com.prirelio.goberiim._httpengine.GetApiEngine;
import com.prirelio.goberiim._init.RequestResponseGet;
import com.prirelio.goberiim._property.AlertDialogView;
import com.prirelio.goberiim._property.Const;
import com.prirelio.goberiim._property.CustomVolleyRequestQueue;
import com.prirelio.goberiim._property.RequestType;
import com.prirelio.goberiim._thread.model.ChannelListModel;
import com.prirelio.goberiim._thread.model.OnLoadMoreListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageFragement extends Fragment implements RequestResponseGet, SearchView.OnQueryTextListener {

    /**
     * Must have its layout manager set before ChannelListAdapter is constructed, because the
     * adapter's constructor casts mRecyclerView.getLayoutManager() and attaches its scroll
     * listener to this view.
     */
    private RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager gaggeredGridLayoutManager;
    /**
     * Sent as the offset query parameter. After each non-empty page it grows by 20, so after the
     * first page the next request asks for offset=20&limit=20.
     */
    private int START_INDEX = 0;
    /**
     * END_INDEX is sent as the limit parameter and is only ever set to 20. mClickedPosition holds
     * the adapter position of the last tapped grid item.
     */
    private int END_INDEX, mClickedPosition;
    /**
     * While true, the scroll listener does not call onLoadMore. It is set when a page request
     * starts or when the server reports no remaining items, and setLoaded clears it.
     */
    private boolean isLoading;
    /**
     * Backing list for the adapter. A null entry at the end stands for the loading row, which
     * getItemViewType maps to the progress layout.
     */
    private ArrayList<ChannelListModel> mChannelItemModels = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView nocontent;
    View channelView;
    Fragment fragment = null;
    ChannelListAdapter mChannelListAdapter;
    GetApiEngine apiEngine;
    public static String product_user_email;
    private Toolbar toolbar;
    private String imgPath;
    private ImageLoader mImageLoader;
    /**
     * Request code used to start ChannelProfileActivity and matched again in onActivityResult.
     */
    private int CHANNEL_PROFILE_REQUEST_CODE = 400;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Init View
        channelView = inflater.inflate(R.layout.page_fragment, container, false);
        // Resets paging before initApi sends the first request, so a recreated view starts again
        // at offset 0 with a page of 20.
        START_INDEX = 0;
        END_INDEX = 20;
        // Needs channelView to be inflated first, since initApi looks up its views inside it.
        initApi();
        mSwipeRefreshLayout = (SwipeRefreshLayout) channelView.findViewById(R.id.swifeRefresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the list and reloads it from offset 0, also when it was empty, so a
                // channel created since shows up. No page is loaded on scroll until the answer
                // comes.
                if (mChannelItemModels != null) {
                    mChannelItemModels.clear();
                    mChannelListAdapter.notifyDataSetChanged();
                    nocontent.setVisibility(View.GONE);
                    isLoading = true;
                    START_INDEX = 0;
                    END_INDEX = 20;
                    new GetApiEngine(getActivity(), "http://channels.example/services/channelList?offset=" + START_INDEX + "&limit=" + END_INDEX, "", Const.TYPE_OFF_REQUEST_GET_JSONOBJECT, PageFragement.this, RequestType.CHANNEL_LIST_REQUEST);
                }
            }
        });
        return channelView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this call the host does not invoke onCreateOptionsMenu, and the search hook is
        // never attached.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates no menu and only looks up action_search in the menu it is given. Any exception,
        // such as one from a missing item or action view, is printed, and the menu is left without
        // the hook.
        try {
            final MenuItem item = menu.findItem(R.id.action_search);
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
            searchView.setOnSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collapses the inline search field so the search happens in
                    // ChannelSearchActivity instead.
                    item.collapseActionView();
                    startActivity(new Intent(getActivity(), ChannelSearchActivity.class));
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Channel List Call
     * */

    private void initApi() {

        // Acts as a retry button only while its tag equals 1. The tag is reset to 0 before the
        // request is sent, so a second tap does not send it again.
        nocontent = (TextView) channelView.findViewById(R.id.delivery_history_nocontent);
        nocontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag().equals(1)) {
                    nocontent.setVisibility(View.GONE);
                    nocontent.setTag(0);
                    // Asks again for the page at the current offset, so a retry repeats the same
                    // page rather than skipping ahead.
                    new GetApiEngine(getActivity(), "http://channels.example/services/channelList?offset=" + START_INDEX + "&limit=" + END_INDEX, "", Const.TYPE_OFF_REQUEST_GET_JSONOBJECT, PageFragement.this, RequestType.CHANNEL_LIST_REQUEST);

                }
            }
        });

        mRecyclerView = (RecyclerView) channelView.findViewById(R.id.fragment_sold_gridview);
        // Three vertical spans; the int[3] array in the adapter's scroll listener has to match
        // this span count.
        gaggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gaggeredGridLayoutManager);
        // Created after setLayoutManager, because the adapter's constructor reads the layout
        // manager from mRecyclerView.
        mChannelListAdapter = new ChannelListAdapter();
        mRecyclerView.setAdapter(mChannelListAdapter);
        mChannelListAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Appends the null placeholder so a loading row appears at the bottom.
                // onResponseGet removes the last entry when the page arrives, and
                // onErrorResponseGet removes it when the request fails.
                mChannelItemModels.add(null);
                mChannelListAdapter.notifyItemInserted(mChannelItemModels.size() - 1);
                new GetApiEngine(getActivity(), "http://channels.example/services/channelList?offset=" + START_INDEX + "&limit=" + END_INDEX, "", Const.TYPE_OFF_REQUEST_GET_JSONOBJECT, PageFragement.this, RequestType.CHANNEL_LIST_REQUEST);
            }
        });
        // Empties any leftover items before the first page is requested, so offset 0 lines up with
        // an empty list.
        if (mChannelItemModels != null && mChannelItemModels.size() > 0) {
            mChannelItemModels.clear();
        }
        new GetApiEngine(getActivity(), "http://channels.example/services/channelList?offset=" + START_INDEX + "&limit=" + END_INDEX, "", Const.TYPE_OFF_REQUEST_GET_JSONOBJECT, this, RequestType.CHANNEL_LIST_REQUEST);
    }

    /*Error Response Method*/
    @Override
    public void onErrorResponseGet(VolleyError volleyError, String requestType) {
        // Stops the pull-to-refresh spinner whichever request failed.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // A failed next page drops its loading row, so scrolling asks for it again.
        if (mChannelItemModels.size() > 0 && mChannelItemModels.get(mChannelItemModels.size() - 1) == null) {
            mChannelItemModels.remove(mChannelItemModels.size() - 1);
            mChannelListAdapter.notifyItemRemoved(mChannelItemModels.size());
            mChannelListAdapter.setLoaded();
        }
        // Picks a toast from the first error class that matches, in this order. A VolleyError of
        // any other type shows nothing.
        if (volleyError instanceof NetworkError) {
            Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
        } else if (volleyError instanceof ServerError) {
            Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
        } else if (volleyError instanceof AuthFailureError) {
            Toast.makeText(getContext(), R.string.auth_failure_error, Toast.LENGTH_SHORT).show();
        } else if (volleyError instanceof ParseError) {
            Toast.makeText(getContext(), R.string.parse_error, Toast.LENGTH_SHORT).show();
        } else if (volleyError instanceof NoConnectionError) {
            Toast.makeText(getContext(), R.string.no_connection_error, Toast.LENGTH_SHORT).show();
        } else if (volleyError instanceof TimeoutError) {
            Toast.makeText(getContext(), R.string.timeout_error, Toast.LENGTH_SHORT).show();
        }
    }

    /*Get Response Method*/
    @Override
    public void onResponseGet(JSONObject response, String requestType) {
        // For request type 1004, resets paging, empties the list and runs initApi again. That
        // rebuilds the adapter, registers a fresh scroll listener and requests the first page.
        if (requestType == "1004") {
            START_INDEX = 0;
            END_INDEX = 20;
            if (mChannelItemModels != null && mChannelItemModels.size() > 0) {
                mChannelItemModels.clear();
            }
            initApi();
        } else {
            // Stops the refresh spinner before the response body is parsed, so a parse failure
            // below still leaves it stopped.
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            if (requestType.equalsIgnoreCase(RequestType.CHANNEL_LIST_REQUEST)) {
                try {
                    // Drops the last entry, which should be the null loading row added by
                    // onLoadMore. On the first load, after a refresh and after a profile return
                    // the list has just been emptied, so nothing is removed.
                    if (mChannelItemModels.size() > 0) {
                        mChannelItemModels.remove(mChannelItemModels.size() - 1);
                        mChannelListAdapter.notifyItemRemoved(mChannelItemModels.size());
                    }
                    // Entries are added only when status is SUCCESS. FAILURE is handled below, and
                    // any other status leaves the list as it is.
                    if (response.getString("status").equalsIgnoreCase("SUCCESS")) {
                        JSONObject responseData = response.getJSONObject("response");

                        // Without a channelList key nothing is added and setLoaded is not reached,
                        // so isLoading keeps its current value.
                        if (responseData.has("channelList")) {
                            JSONArray channelListArray = responseData.getJSONArray("channelList");
                            ChannelListModel channelListModel;
                            Gson gson = new Gson();
                            if (channelListArray.length() > 0) {
                                for (int i = 0; i < channelListArray.length(); i++) {
                                    // Each entry is converted on its own, so an entry that fails
                                    // to parse is printed and skipped while the rest are still
                                    // added.
                                    try {
                                        String channel = channelListArray.getJSONObject(i).toString();
                                        channelListModel = gson.fromJson(channel, ChannelListModel.class);
                                        ChannelListModel bean = gson.fromJson(channel, ChannelListModel.class);
                                        mChannelItemModels.add(bean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            mChannelListAdapter.notifyDataSetChanged();
                            // The offset moves only when the page had entries, and it always moves
                            // by 20. A first page of 7 entries still moves it from 0 to 20, and an
                            // empty page leaves it unchanged.
                            if (channelListArray.length() == 0) {
                            } else {
                                START_INDEX += 20;
                                END_INDEX = 20;
                            }
                            mChannelListAdapter.notifyDataSetChanged();
                            // Clears isLoading so a later scroll can fetch the next page.
                            mChannelListAdapter.setLoaded();
                            // When the server reports no remaining items, isLoading is set back to
                            // true. The scroll listener then stays silent until a later successful
                            // page, started by refresh, a profile return or a retry, calls
                            // setLoaded.
                            if (response.has("remainingcount")) {
                                if (response.getInt("remainingcount") <= 0)
                                    isLoading = true;
                            }
                        }
                    } else if (response.getString("status").equalsIgnoreCase("FAILURE")) {
                        // Only an empty adapter shows the "No Records Found" text. Its tag is set
                        // to 0, so tapping it does not retry.
                        if (mChannelListAdapter != null && mChannelListAdapter.getItemCount() == 0) {
                            nocontent.setVisibility(View.VISIBLE);
                            nocontent.setText("No Records Found");
                            nocontent.setTag(0);
                        } else {
                            DialogInterface.OnClickListener positiveButtonHandler = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            };
                        }
                    }
                } catch (Exception e) {
                    // A missing status or response key ends up here. The list keeps whatever was
                    // added before the exception.
                    e.printStackTrace();
                }
            } else if (requestType.equalsIgnoreCase("1004")) {
                try {
                    // Shows the server's message field as a toast. A missing field is printed
                    // instead.
                    Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing; all list handling in this fragment goes through the JSONObject overload.
     */
    @Override
    public void onResponseGet(JSONArray response, String requestType) {
    }

    @Override
    public void onResponseGet(String response, String requestType) {
    }

    /*Channel List Adapter Class*/
    class ChannelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The two values returned by getItemViewType. onCreateViewHolder inflates a grid card for
         * 0 and a progress row for 1.
         */
        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;

        private OnLoadMoreListener mOnLoadMoreListener;
        private int lastVisibleItem, totalItemCount;
        /**
         * The next page is requested once the item count is at most the last completely visible
         * position plus 5. For example, with 20 items and position 15 fully visible, 20 <= 15 + 5
         * triggers a load.
         */
        private int visibleThreshold = 5;

        public ChannelListAdapter() {
            // The layout manager is captured once here, so a manager set on mRecyclerView later is
            // not seen by this listener.
            final StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = staggeredGridLayoutManager.getItemCount();
                    // Sized to the three spans. Only the first span's last completely visible
                    // position is used, and it is -1 when no item in that span is fully visible.
                    int lastVisibleItemPositions[] = new int[3];
                    lastVisibleItem = staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(lastVisibleItemPositions)[0];
                    // isLoading is set right after onLoadMore, so further scroll events during the
                    // same request do not send duplicate page requests.
                    if (!isLoading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        isLoading = true;
                    }
                }
            });
        }

        public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
            this.mOnLoadMoreListener = mOnLoadMoreListener;
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry is the placeholder appended by onLoadMore and gets the loading layout;
            // every other entry gets a grid card.
            return mChannelItemModels.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Stays null for a view type other than the two defined above, but getItemViewType
            // returns only those two.
            RecyclerView.ViewHolder vh = null;
            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.sold_gridview_layout, parent, false);
                vh = new UserViewHolder(view);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_loading_item, parent, false);
                vh = new LoadingViewHolder(view);
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof UserViewHolder) {
                final ChannelListModel channelListModel = mChannelItemModels.get(position);
                UserViewHolder userViewHolder = (UserViewHolder) holder;
                try {
                    // Exceptions from a model field or from loading the image are printed, leaving
                    // that card partly bound.
                    mImageLoader = CustomVolleyRequestQueue.getInstance(getActivity().getApplicationContext())
                            .getImageLoader();
                    userViewHolder.mSoldProductName.setText(channelListModel.getName());
                    userViewHolder.mSoldProductAmount.setText(channelListModel.getId());
                    String url = channelListModel.getImage();
                    imgPath = channelListModel.getImage();
                    // Picasso loads the channel's image URL straight into the card's image view.
                    Picasso.with(getActivity().getApplicationContext()).load(url).into(userViewHolder.mSoldProductImage);
                    userViewHolder.mSoldDeleteProduct.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the model at the bound position when the tap happens, then
                            // asks for confirmation through showDialog.
                            showDialog(mChannelItemModels.get(position).getId());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }
        }

        /**
         * Shows a Yes/No confirmation through AlertDialogView. The button ids, labels and handlers
         * are matched by array index, so Yes goes to the positive handler and No to the negative
         * one.
         */
        public void showDialog(String product_id) {
            try {
                DialogInterface.OnClickListener positiveButtonHandler = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                };
                DialogInterface.OnClickListener negativeButtonHandler = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // No closes the dialog; the null check guards the dismiss call.
                        if (dialog != null)
                            dialog.dismiss();
                    }
                };

                AlertDialogView alertDialogView = new AlertDialogView();
                alertDialogView.showAlertMessage("", getString(R.string.delete_product), new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}, new String[]{"Yes", "No"}, new DialogInterface.OnClickListener[]{positiveButtonHandler, negativeButtonHandler}, getActivity(), getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            // Reports 0 when there is no backing list, so RecyclerView asks for no rows.
            return mChannelItemModels == null ? 0 : mChannelItemModels.size();
        }

        /**
         * Called after a page arrives or fails, re-enabling scroll-triggered loading.
         */
        public void setLoaded() {
            isLoading = false;
        }

        class UserViewHolder extends RecyclerView.ViewHolder {
            private CardView mCardView;
            private ImageView mSoldProductImage;
            private TextView mSoldProductName, mSoldProductDetails, mSoldProductAmount;
            private ImageView mSoldDeleteProduct;

            public UserViewHolder(View itemView) {
                super(itemView);
                mCardView = (CardView) itemView.findViewById(R.id.product_list_card_view);
                mSoldProductImage = (ImageView) itemView.findViewById(R.id.sold_product_img);
                mSoldProductName = (TextView) itemView.findViewById(R.id.sold_product_name);
                mSoldProductAmount = (TextView) itemView.findViewById(R.id.sold_product_price);
                mSoldDeleteProduct = (ImageView) itemView.findViewById(R.id.product_delete);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read from the view at click time, so it stays correct
                        // after rows are inserted or removed.
                        mClickedPosition = mRecyclerView.getChildAdapterPosition(v);
                        ChannelListModel channelListModel = mChannelItemModels.get(mClickedPosition);
                        // Skips the null loading row and channels without an id, so
                        // ChannelProfileActivity always receives a CHANNEL_ID.
                        if (channelListModel != null && channelListModel.getId() != null) {
                            Intent mIntent = new Intent(getActivity(), ChannelProfileActivity.class);
                            mIntent.putExtra("CHANNEL_ID", channelListModel.getId());
                            // Started from the fragment rather than the activity, so the result
                            // comes back to this fragment's onActivityResult with request code
                            // 400.
                            PageFragement.this.startActivityForResult(mIntent, CHANNEL_PROFILE_REQUEST_CODE);
                        }
                    }
                });
            }
        }

        class LoadingViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public LoadingViewHolder(View itemView) {
                super(itemView);
                // The progress bar whose indeterminate mode is turned on in onBindViewHolder.
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
            }
        }

    }

    /**
     * Returning false leaves query submission to SearchView's default handling.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves text changes to SearchView's default handling.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the profile screen returns RESULT_OK, the list reloads from offset 0, but only if
        // it already held items.
        if (requestCode == CHANNEL_PROFILE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (mChannelItemModels != null && mChannelItemModels.size() > 0) {
                mChannelItemModels.clear();
                mChannelListAdapter.notifyDataSetChanged();
                // Blocks scroll-triggered loads until the fresh first page arrives and calls
                // setLoaded.
                isLoading = true;
                START_INDEX = 0;
                END_INDEX = 20;
                new GetApiEngine(getActivity(), "http://channels.example/services/channelList?offset=" + START_INDEX + "&limit=" + END_INDEX, "", Const.TYPE_OFF_REQUEST_GET_JSONOBJECT, PageFragement.this, RequestType.CHANNEL_LIST_REQUEST);
            }

        }
    }


}
