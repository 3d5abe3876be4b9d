/*
 * Shows the user's channels in a three-column staggered grid, loaded ten at a time from a
 * channel-list POST service. initApi binds the views, builds the adapter and sends the first page.
 * The scroll listener, swipe refresh and the retry text send the same request with the current
 * offset and limit. Every answer comes back through onResponse, which drops a trailing loading
 * row, parses each channel with Gson into the shared list, moves the offset forward and clears
 * isLoading. That list, START_INDEX, END_INDEX and isLoading are shared by all these paths, and
 * isLoading keeps the scroll path to one page request until an answer arrives.
 */
package com.prirelio.goberiim._thread;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.prirelio.goberiim.R;
import com.prirelio.goberiim.UiActivitClass;
import com.prirelio.goberiim._httpengine.GetApiEngine;
import com.prirelio.goberiim._httpengine.PostApiEngine;
import com.prirelio.goberiim._init.RequestResponse;
import com.prirelio.goberiim._property.AlertDialogView;
import com.prirelio.goberiim._property.Const;
import com.prirelio.goberiim._property.CustomVolleyRequestQueue;
import com.prirelio.goberiim._property.RequestType;
import com.prirelio.goberiim._thread.model.ChannelListModel;
import com.prirelio.goberiim._thread.model.OnLoadMoreListener;
import com.prirelio.goberiim._user.LoginInformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives request results through the RequestResponse callbacks; only the JSONObject and error
 * forms do any work here.
 */
public class ChannelActivity extends UiActivitClass implements RequestResponse {

    private Toolbar toolbar;
    private RecyclerView mRecyclerView;
    ChannelListAdapter mChannelListAdapter;
    private TextView nocontent;
    private ImageLoader mImageLoader;
    public static String product_user_email;
    /**
     * Adapter position of the last tapped grid cell, set by the item click listener in
     * UserViewHolder.
     */
    private int mClickedPosition;
    /**
     * Backing list for the adapter, read directly by position; a null entry stands for the loading
     * row, so any code that reads items has to handle nulls.
     */
    private ArrayList<ChannelListModel> mChannelItemModels = new ArrayList<ChannelListModel>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    String userId;
    /**
     * START_INDEX is sent as the offset and END_INDEX as the limit (page size). After each
     * non-empty page onResponse adds the page size to the offset, so requests go 0, 10, 20 and so
     * on.
     */
    private int START_INDEX = 0, END_INDEX;
    private StaggeredGridLayoutManager gaggeredGridLayoutManager;
    /**
     * Overwritten on every bind with that item's image, so it holds the image of the most recently
     * bound cell.
     */
    private String imgPath;

    Fragment fragment = null;
    /**
     * While true, scrolling sends no further load-more request; it is cleared by setLoaded and set
     * again when the server reports no remaining items or while a refresh loads.
     */
    private boolean isLoading;
    GetApiEngine apiEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);
        toolbar = (Toolbar) findViewById(R.id.channel_activity_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The logged-in user's contact number is sent as userId in every channel request.
        userId = LoginInformation.getInstance().CONTACTNUMBER;
        START_INDEX = 0;
        END_INDEX = 10;
        // Must run after setContentView, because initApi looks up views and sends the first page
        // request.
        initApi();
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swifeRefresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets paging to the first page of 10, also when the list is empty. No
                // page is loaded on scroll until the answer comes.
                if (mChannelItemModels != null) {
                    mChannelItemModels.clear();
                    mChannelListAdapter.notifyDataSetChanged();
                    nocontent.setVisibility(View.GONE);
                    isLoading = true;
                    START_INDEX = 0;
                    END_INDEX = 10;
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("userId", userId);
                    params.put("limit", String.valueOf(END_INDEX));
                    params.put("offset", String.valueOf(START_INDEX));
                    // The answer arrives in onResponse as a CHANNEL_LIST_REQUEST, and that method
                    // turns the refresh spinner off.
                    PostApiEngine apiEngine = new PostApiEngine(ChannelActivity.this, "http://channels.example/services/channelList",
                            null, "", Const.TYPE_OFF_REQUEST_POST_JSONOBJECT_POST, params, "", ChannelActivity.this, null,"Showing Channel...",RequestType.CHANNEL_LIST_REQUEST);
                    apiEngine.setLisner(ChannelActivity.this);
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the activity; other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Wires the retry text, grid and adapter, then requests the first page. onResponse calls it
     * again to rebuild everything from offset 0.
     */
    private void initApi() {
        nocontent = (TextView) findViewById(R.id.delivery_history_nocontent);
        nocontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry acts only when the tag equals the Integer 1. It then sets the tag to 0, so
                // further taps send nothing until the tag is 1 again. It reuses the current
                // offset, so it asks again for the page that did not load.
                if (view.getTag().equals(1)) {
                    nocontent.setVisibility(View.GONE);
                    nocontent.setTag(0);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("userId", userId);
                    params.put("limit", String.valueOf(END_INDEX));
                    params.put("offset", String.valueOf(START_INDEX));
                    PostApiEngine apiEngine = new PostApiEngine(ChannelActivity.this, "http://channels.example/services/channelList",
                            null, "", Const.TYPE_OFF_REQUEST_POST_JSONOBJECT_POST, params, "", ChannelActivity.this, null,"Showing Channel...",RequestType.CHANNEL_LIST_REQUEST);
                    apiEngine.setLisner(ChannelActivity.this);
                }
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.fragment_sold_gridview);
        // Three spans; the adapter's scroll listener asks for one position per span with an array
        // of size 3 to match.
        gaggeredGridLayoutManager = new StaggeredGridLayoutManager(3,
                StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gaggeredGridLayoutManager);
        // The adapter constructor reads the layout manager from mRecyclerView, so setLayoutManager
        // has to run before it.
        mChannelListAdapter = new ChannelListAdapter();
        mRecyclerView.setAdapter(mChannelListAdapter);
        mChannelListAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A null entry is shown as the loading row
                mChannelItemModels.add(null);
                // After the add, the null row sits at size - 1; with 10 channels loaded it lands
                // at position 10.
                mChannelListAdapter.notifyItemInserted(mChannelItemModels.size() - 1);
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", userId);
                params.put("limit", String.valueOf(END_INDEX));
                // The offset is START_INDEX as left by the last successful page, so this asks for
                // the next 10 channels.
                params.put("offset", String.valueOf(START_INDEX));
                PostApiEngine apiEngine = new PostApiEngine(ChannelActivity.this, "http://channels.example/services/channelList",
                        null, "", Const.TYPE_OFF_REQUEST_POST_JSONOBJECT_POST, params, "", ChannelActivity.this, null,"Showing Channel...",RequestType.CHANNEL_LIST_REQUEST);
                apiEngine.setLisner(ChannelActivity.this);
            }
        });
        // Initial channel list request
        if (mChannelItemModels != null && mChannelItemModels.size() > 0)
            mChannelItemModels.clear();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("limit", String.valueOf(END_INDEX));
        params.put("offset", String.valueOf(START_INDEX));
        PostApiEngine apiEngine = new PostApiEngine(ChannelActivity.this, "http://channels.example/services/channelList",
                null, "", Const.TYPE_OFF_REQUEST_POST_JSONOBJECT_POST, params, "", ChannelActivity.this, null,"Showing Channel...",RequestType.CHANNEL_LIST_REQUEST);
        apiEngine.setLisner(this);
    }

    /**
     * Handles JSONObject answers. A 1004 type restarts paging from the first page through initApi.
     * Any other type stops the refresh spinner and is matched against the channel-list and 1004
     * types.
     */
    @Override
    public void onResponse(JSONObject response, String requestType) {
        if(requestType=="1004"){
            START_INDEX = 0;
            END_INDEX = 10;
            if (mChannelItemModels != null && mChannelItemModels.size() > 0)
                mChannelItemModels.clear();

            // Builds a new adapter and scroll listener and sends offset 0, limit 10 again.
            initApi();
        }else {
            if (mSwipeRefreshLayout != null)
                mSwipeRefreshLayout.setRefreshing(false);
            if (requestType.equalsIgnoreCase(RequestType.CHANNEL_LIST_REQUEST)) {
                try {
                    // Treats the last entry as the loading row. Only load-more sends a request
                    // while the list holds entries, and its last entry is then the null row; the
                    // first, refresh and retry requests start from an empty list, so nothing is
                    // removed for them.
                    if (mChannelItemModels.size() > 0) {
                        mChannelItemModels.remove(mChannelItemModels.size() - 1);
                        // After the removal the size equals the removed row's index, so
                        // notifyItemRemoved(size) points at that row.
                        mChannelListAdapter.notifyItemRemoved(mChannelItemModels.size());
                    }
                    if (response.getString("status").equalsIgnoreCase("SUCCESS")) {
                        JSONObject responseData = response.getJSONObject("response");
                        if (responseData.has("channelList")) {
                            JSONArray channelListArray = responseData.getJSONArray("channelList");
                            Gson gson = new Gson();
                            // Each element is parsed on its own; one that Gson cannot convert is
                            // logged and skipped, and the others are still added.
                            if (channelListArray.length() > 0) {
                                for (int i = 0; i < channelListArray.length(); i++) {
                                    try {
                                        String channel = channelListArray.getJSONObject(i).toString();
                                        ChannelListModel model = gson.fromJson(channel, ChannelListModel.class);
                                        ChannelListModel bean = gson.fromJson(channel, ChannelListModel.class);
                                        mChannelItemModels.add(bean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            mChannelListAdapter.notifyDataSetChanged();
                            // The offset moves only on a non-empty page. With offset 10 and 10
                            // channels returned, the next request uses offset 20; an empty page
                            // leaves it at 10.
                            if (channelListArray.length() != 0) {
                                START_INDEX = START_INDEX + END_INDEX;
                                END_INDEX = 10;
                            }
                            mChannelListAdapter.notifyDataSetChanged();
                            // setLoaded reopens scroll loading before remainingcount is checked,
                            // so a count of zero or less can close it again. In the reverse order,
                            // loading would stay open after the last page.
                            mChannelListAdapter.setLoaded();
                            if (responseData.has("remainingcount")) {
                                if (responseData.getInt("remainingcount") <= 0) {
                                    isLoading = true;
                                }
                            }
                        }
                    } else if (response.getString("status").equalsIgnoreCase("FAILURE")) {
                        // The loading row was already removed above, so a count of 0 means no
                        // channel has loaded. The message is then shown with tag 0, so tapping it
                        // does not retry.
                        if (mChannelListAdapter != null && mChannelListAdapter.getItemCount() == 0) {
                            nocontent.setVisibility(View.VISIBLE);
                            nocontent.setText("No Records Found");
                            nocontent.setTag(0);
                        } else {
                            DialogInterface.OnClickListener yesButtonHandler = new DialogInterface
                                    .OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            };
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }else if(requestType.equalsIgnoreCase("1004")){
                try {
                    // Shows the server's message for this request type as a short toast.
                    Toast.makeText(ChannelActivity.this,response.getString("message"),Toast.LENGTH_SHORT).show();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResponse(JSONArray response, String requestType) {

    }

    @Override
    public void onResponse(String response, String requestType) {

    }

    /**
     * Stops the spinner. The trailing entry is removed only when it is null, so a failed first
     * page or refresh leaves the list as it is.
     */
    @Override
    public void onErrorResponse(VolleyError error, String requestType) {
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(false);
        // A failed next page drops its loading row, so scrolling asks for it again.
        if (mChannelItemModels.size() > 0 && mChannelItemModels.get(mChannelItemModels.size() - 1) == null) {
            mChannelItemModels.remove(mChannelItemModels.size() - 1);
            mChannelListAdapter.notifyItemRemoved(mChannelItemModels.size());
            mChannelListAdapter.setLoaded();
        }
    }

    /**
     * Renders mChannelItemModels directly and owns the scroll listener that triggers paging; null
     * entries become loading rows.
     */
    class ChannelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;
        /**
         * Number of positions before the end at which the next page is requested.
         */
        private int visibleThreshold = 5;
        private int lastVisibleItem, totalItemCount;

        public ChannelListAdapter() {
            // The cast relies on initApi having set a StaggeredGridLayoutManager first; this one
            // instance is captured for the listener.
            final StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = staggeredGridLayoutManager.getItemCount();
                    // The first column's last fully visible position; a load fires when it is
                    // within 5 of the end.
                    lastVisibleItem = staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(new int[3])[0];
                    // Example: with 10 items and the last fully visible position at 5, 10 <= 5 + 5
                    // holds and a load fires. isLoading is then set, so later scroll events wait
                    // until setLoaded or an answer clears it.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        isLoading = true;
                    }
                }
            });
        }

        private OnLoadMoreListener mOnLoadMoreListener;

        public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
            this.mOnLoadMoreListener = mOnLoadMoreListener;
        }

        @Override
        public int getItemViewType(int position) {
            // Null entries map to the loading layout and all others to channel cells.
            return mChannelItemModels.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(ChannelActivity.this).inflate(R.layout.sold_gridview_layout, parent, false);
                return new UserViewHolder(view);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(ChannelActivity.this).inflate(R.layout.layout_loading_item, parent, false);
                return new LoadingViewHolder(view);
            }
            // Reached only for a view type other than the two that getItemViewType returns.
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof UserViewHolder) {
                ChannelListModel channelListModel = mChannelItemModels.get(position);
                UserViewHolder userViewHolder = (UserViewHolder) holder;
                try {
                    mImageLoader = CustomVolleyRequestQueue.getInstance(getApplicationContext()).getImageLoader();
                    userViewHolder.mSoldProductName.setText(channelListModel.getName());
                    // The price text view shows the channel's id.
                    userViewHolder.mSoldProductAmount.setText(channelListModel.getId());
                    String url = channelListModel.getImage();
                    imgPath = channelListModel.getImage();
                    Picasso.with(ChannelActivity.this)
                            .load(url)
                            .resize(250, 250)
                            .into(userViewHolder.mSoldProductImage);

                    userViewHolder.mSoldDeleteProduct.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Uses the position captured at bind time and passes the channel id at
                            // that index to showDialog.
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
         * Asks for confirmation with the delete_product string and Yes/No buttons through
         * AlertDialogView; No dismisses the dialog. Exceptions are logged, not thrown.
         */
        public void showDialog(final String product_id) {
            try {
                DialogInterface.OnClickListener yesButtonHandler = new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                };
                DialogInterface.OnClickListener noButtonHandler = new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null)
                            dialog.dismiss();
                    }
                };
                new AlertDialogView().showAlertMessage("",
                        getString(R.string.delete_product), new int[]{DialogInterface.BUTTON_POSITIVE,
                                DialogInterface.BUTTON_NEGATIVE}, new String[]{"Yes", "No"},
                        new DialogInterface.OnClickListener[]{yesButtonHandler, noButtonHandler},ChannelActivity.this,
                        ChannelActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // The count includes any null loading row, so the grid has room to draw it.
            return mChannelItemModels == null ? 0 : mChannelItemModels.size();
        }

        /**
         * Reopens paging on scroll. It is called after each processed page and when a failed
         * page's loading row is dropped.
         */
        public void setLoaded() {
            isLoading = false;
        }

        /**
         * Holds the progress bar for null entries; it is set indeterminate when bound.
         */
        class LoadingViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public LoadingViewHolder(View itemView) {
                super(itemView);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
            }
        }

        /**
         * Caches the card's image, name, id text and delete icon views so binding does not look
         * them up again.
         */
        class UserViewHolder extends RecyclerView.ViewHolder {

            private CardView mCardView;
            private ImageView mSoldProductImage;
            private TextView mSoldProductName, mSoldProductDetails,mSoldProductAmount;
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
                    public void onClick(View view) {
                        // Reads the position from the tapped view at click time, not at bind time,
                        // so it stays correct after rows shift.
                        mClickedPosition = mRecyclerView.getChildAdapterPosition(view);
                        ChannelListModel channelListModel = mChannelItemModels.get(mClickedPosition);
                    }
                });
            }
        }
    }
}
