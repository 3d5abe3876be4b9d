/*
 * Searches channels as the user types and shows the results in a three-column staggered grid that
 * loads more pages as the user scrolls. Typing three or more characters resets paging and calls
 * initApi, which rebuilds the list and adapter and sends the first page request through
 * GetApiEngine. Replies come back to onResponseGet or onErrorResponseGet under the
 * REQUEST_SEARCH_CHANNEL tag. The activity and its inner adapter share the result list, the paging
 * offsets and the isLoading flag. The adapter's scroll listener appends a null loading row and
 * asks for the next page, and the response handler drops that row, appends the page and reopens
 * paging; tapping a result opens ChannelProfileActivity for that channel id.
 */
package com.prirelio.goberiim._thread;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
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

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own RequestResponseGet callback and SearchView listener, so every request sent here
 * reports back to this instance.
 */
public class ChannelSearchActivity extends AppCompatActivity implements RequestResponseGet,SearchView.OnQueryTextListener{
    /**
     * Result rows shared with the adapter; a null entry is the loading placeholder kept at the end
     * of the list while a next page is in flight, and getItemViewType renders it as a spinner.
     */
    private ArrayList<ChannelListModel> mChannelItemModels = new ArrayList<>();
    ChannelListAdapter mChannelListAdapter;
    public static String product_user_email;
    private RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager gaggeredGridLayoutManager;
    private int mClickedPosition;
    private ImageLoader mImageLoader;

    private Toolbar toolbar;
    // Index from which pagination should start (0 is 1st page in our case)
    private int START_INDEX = 0;
    /**
     * Page size sent as the limit parameter; every path sets it to 20, while START_INDEX moves
     * forward by 20 for each non-empty page.
     */
    private int END_INDEX;
    Fragment fragment = null;
    private String imgPath;
    /**
     * Empty-state text, shown until the first search and again as "No Records Found"; its tag
     * decides whether a tap resends the request.
     */
    private TextView nocontent;
    /**
     * Gate for the scroll listener: true while a next page is being fetched or after the server
     * reports nothing remaining, false again after setLoaded.
     */
    private boolean isLoading;
    /**
     * Current query, already URL-encoded, appended as the search parameter of every page request.
     */
    private String searchChannelTxt;
    GetApiEngine apiEngine;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_search);
        // Paging starts at offset 0 with 20 rows per page; the list and adapter are only built
        // later, in initApi.
        START_INDEX = 0;
        END_INDEX = 20;
        searchChannelTxt ="";
        nocontent= (TextView)findViewById(R.id.delivery_history_nocontent);
        nocontent.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {

            getMenuInflater().inflate(R.menu.optin_channel_search, menu);
            final MenuItem item = menu.findItem(R.id.action_search);
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
            // Expanding the search item opens the search field at once, so the user can type
            // without first tapping the icon.
            item.expandActionView();
            searchView.setOnQueryTextListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Searching is driven by onQueryTextChange; returning false leaves submission to
        // SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        try {
            // Encoded once here, as it only goes into the request URLs.
            searchChannelTxt = URLEncoder.encode(newText, "UTF-8");
            // Any edit restarts paging, so the next request asks for offset 0 with limit 20.
            START_INDEX = 0;
            END_INDEX = 20;
            // Three or more characters start a new search; for example, typing "abc" sends
            // offset=0&limit=20&search=abc. One or two characters only clear the shown results,
            // and an empty query leaves them as they are.
            if (newText.length() >= 3) {
                initApi();
            } else if (newText.length() > 0) {
                if (mChannelItemModels != null && mChannelItemModels.size() > 0) {
                    mChannelItemModels.clear();
                }
                mChannelListAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void initApi() {
        // A new search hides the empty-state text while the first page loads.
        nocontent.setVisibility(View.GONE);
        nocontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a tag equal to Integer 1 resends the current page; the tag is reset to 0
                // before sending, so one tap sends at most one request.
                if (v.getTag().equals(1)) {
                    nocontent.setVisibility(View.GONE);
                    nocontent.setTag(0);
                    new GetApiEngine(ChannelSearchActivity.this,
                            "http://channels.example/services/channelList?offset=" + START_INDEX+"&limit="+ END_INDEX+"&search="+searchChannelTxt,
                            "", Const.TYPE_OFF_REQUEST_GET_JSONOBJECT, ChannelSearchActivity.this, RequestType.REQUEST_SEARCH_CHANNEL);
                }
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.fragment_sold_gridview);
        // Three vertical spans; the adapter's scroll listener sizes its position array to match.
        gaggeredGridLayoutManager = new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gaggeredGridLayoutManager);
        // The layout manager must be set before the adapter is built, because the adapter's
        // constructor reads it from mRecyclerView to hook its scroll listener.
        mChannelListAdapter = new ChannelListAdapter();
        mRecyclerView.setAdapter(mChannelListAdapter);
        mChannelListAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The null row shows a spinner at the end and marks the request as a next page,
                // which onResponseGet and onErrorResponseGet detect by checking for a trailing
                // null.
                mChannelItemModels.add(null);
                mChannelListAdapter.notifyItemInserted(mChannelItemModels.size() - 1);
                // START_INDEX already points past the pages loaded so far, e.g. 20 after the first
                // page, so this asks for offset=20&limit=20.
                new GetApiEngine(ChannelSearchActivity.this, "http://channels.example/services/channelList?offset=" + START_INDEX
                        +"&limit="+END_INDEX+"&search="+searchChannelTxt
                        , "", Const.TYPE_OFF_REQUEST_GET_JSONOBJECT, ChannelSearchActivity.this, RequestType.REQUEST_SEARCH_CHANNEL);
            }
        });
        // Old results are cleared before the first page, so the new query never mixes with rows
        // from the previous one.
        if (mChannelItemModels != null && mChannelItemModels.size() > 0) { mChannelItemModels.clear();  mChannelListAdapter.notifyDataSetChanged(); }
        // The first page goes out with the START_INDEX of 0 set by each caller; the reply is
        // routed by the REQUEST_SEARCH_CHANNEL tag.
        new GetApiEngine(ChannelSearchActivity.this,
                 "http://channels.example/services/channelList?offset=" + START_INDEX
                +"&limit="+END_INDEX+"&search="+searchChannelTxt,
                "", Const.TYPE_OFF_REQUEST_GET_JSONOBJECT, this, RequestType.REQUEST_SEARCH_CHANNEL);
    }
    /**
     * this method executes when api fails
     *
     * @param volleyError the error returned by the request
     * @param requestType the request identifier
     */
    @Override
    public void onErrorResponseGet(VolleyError volleyError, final String requestType) {
        // A failed next page drops its loading row, so scrolling asks for it again.
        if (mChannelItemModels.size() > 0 && mChannelItemModels.get(mChannelItemModels.size() - 1) == null) {
            mChannelItemModels.remove(mChannelItemModels.size() - 1);
            mChannelListAdapter.notifyItemRemoved(mChannelItemModels.size());
            mChannelListAdapter.setLoaded();
        }
        // The first matching error type picks the toast; any other VolleyError shows nothing.
        if (volleyError instanceof NetworkError) {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        } else if (volleyError instanceof ServerError) {
            Toast.makeText(this, R.string.server_error, Toast.LENGTH_SHORT).show();
        } else if (volleyError instanceof AuthFailureError) {
            Toast.makeText(this, R.string.auth_failure_error, Toast.LENGTH_SHORT).show();
        } else if (volleyError instanceof ParseError) {
            Toast.makeText(this, R.string.parse_error, Toast.LENGTH_SHORT).show();
        } else if (volleyError instanceof NoConnectionError) {
            Toast.makeText(this, R.string.no_connection_error, Toast.LENGTH_SHORT).show();
        } else if (volleyError instanceof TimeoutError) {
            Toast.makeText(this, R.string.timeout_error, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onResponseGet(JSONObject response, String requestType) {
        // Any reply hides the empty-state text; the FAILURE branch below may show it again.
        nocontent.setVisibility(View.GONE);
        // A "1004" reply matched by reference resets paging and reruns the current search from the
        // first page. A "1004" string that is equal but not the same object reaches the last
        // branch instead, which only shows the reply's message.
        if (requestType == "1004") {
            START_INDEX = 0;
            END_INDEX = 20;
            if (mChannelItemModels != null && mChannelItemModels.size() > 0) {
                mChannelItemModels.clear();
                mChannelListAdapter.notifyDataSetChanged();
            }
            initApi();
        }
        else if(requestType.equalsIgnoreCase(RequestType.REQUEST_SEARCH_CHANNEL))
        {
            // A first page replaces what is shown. A next page (the list ends in the loading
            // placeholder) keeps the earlier pages; only the placeholder is dropped below.
            if (mChannelItemModels != null && mChannelItemModels.size() > 0 && mChannelItemModels.get(mChannelItemModels.size() - 1) != null) {
                mChannelItemModels.clear();
                mChannelListAdapter.notifyDataSetChanged();
            }
            try {
                // After the check above, the list is either empty or ends in the placeholder, so
                // removing the last element drops only the placeholder; the removed index equals
                // the new size.
                if(mChannelItemModels.size()>0) {
                mChannelItemModels.remove(mChannelItemModels.size() - 1);
                mChannelListAdapter.notifyItemRemoved(mChannelItemModels.size());}


                // A missing "status" throws JSONException, which the outer catch logs, leaving the
                // list without its placeholder.
                if (response.getString("status").equalsIgnoreCase("SUCCESS")) {
                    JSONObject responseGetData = response.getJSONObject("response");
                    if (responseGetData.has("channelList")) {
                        nocontent.setVisibility(View.GONE);
                        JSONArray channelListArray = responseGetData.getJSONArray("channelList");
                        Gson gson = new Gson();
                        if (channelListArray.length() > 0) {
                            // Each element is parsed on its own with Gson, so a malformed channel
                            // is logged and skipped while the rest are still added.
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

                        // The offset advances only when the page had rows: 0, then 20, then 40. An
                        // empty page keeps the offset, so the next scroll asks for the same offset
                        // again.
                        if (channelListArray.length() != 0) {
                            START_INDEX = START_INDEX + 20;
                            END_INDEX = 20;
                        }
                        mChannelListAdapter.notifyDataSetChanged();
                        // setLoaded must come before the remainingcount check: it reopens paging,
                        // and a remainingcount of 0 or less then closes it again so the scroll
                        // listener stops asking.
                        mChannelListAdapter.setLoaded();
                        if (response.has("remainingcount")) {
                            if (response.getInt("remainingcount") <= 0) {
                                isLoading = true;
                            }
                        }
                    }
                } else if (response.getString("status").equalsIgnoreCase("FAILURE")&&response.has("remainingcount")) {

                } else if (response.getString("status").equalsIgnoreCase("FAILURE")) {
                    // On an empty list, a plain FAILURE shows "No Records Found" and sets
                    // isLoading, so scrolling requests no more pages until a new search calls
                    // initApi.
                    if ((mChannelListAdapter != null) && ( mChannelListAdapter.getItemCount() == 0)) {
                        nocontent.setVisibility(View.VISIBLE);
                        nocontent.setText("No Records Found");
                        nocontent.setTag(0);
                        isLoading = true;
                        if (mChannelListAdapter != null) {
                            if (mChannelItemModels != null && mChannelItemModels.size() > 0) {
                                mChannelItemModels.clear();
                            }
                            mChannelListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        };
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(requestType.equalsIgnoreCase("1004")) {
            try {
                // Shows the reply's message field as a toast; a missing field is only logged.
                Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Array and plain-text replies are not used by this screen and are ignored.
     */
    @Override
    public void onResponseGet(JSONArray response, String requestType) {

    }




    @Override
    public void onResponseGet(String responseText, String requestType) {

    }

    class ChannelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Row kinds: a channel card for non-null entries and a spinner row for the null
         * placeholder.
         */
        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;
        private OnLoadMoreListener mOnLoadMoreListener;
        /**
         * visibleThreshold is how many rows before the end a scroll starts loading the next page.
         */
        private int lastVisibleItem, totalItemCount, visibleThreshold;

        public ChannelListAdapter() {
            visibleThreshold = 5;
            // The cast relies on initApi having set a StaggeredGridLayoutManager on mRecyclerView
            // before this constructor runs.
            final StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = staggeredGridLayoutManager.getItemCount();
                    int[] lastVisibleItemPositions = new int[3];
                    // Uses one slot per span; only span 0's last fully visible position is used as
                    // lastVisibleItem.
                    lastVisibleItem = staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(lastVisibleItemPositions)[0];
                    // Loads when the end is within the threshold. For example, with 20 rows and
                    // span 0's last fully visible row at 15, 20 <= 15 + 5, so the next page is
                    // requested. isLoading is then set, so further scroll events do nothing until
                    // setLoaded.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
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
            // A null entry is the placeholder appended by onLoadMore.
            return mChannelItemModels.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(ChannelSearchActivity.this)
                        .inflate(R.layout.sold_gridview_layout, parent, false);
                viewHolder = new ChannelListAdapter.UserViewHolder(view);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(ChannelSearchActivity.this)
                        .inflate(R.layout.layout_loading_item, parent, false);
                viewHolder = new LoadingViewHolder(view);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            if (holder instanceof UserViewHolder) {
                final ChannelListModel mChannelListModel = mChannelItemModels.get(position);
                final UserViewHolder userViewHolder = (UserViewHolder) holder;
                try {
                    mImageLoader = CustomVolleyRequestQueue.getInstance(getApplicationContext()).getImageLoader();
                    userViewHolder.mSoldProductName.setText(mChannelListModel.getName());
                    // The card's price text view shows the channel id.
                    userViewHolder.mSoldProductAmount.setText(mChannelListModel.getId());
                    String url = mChannelListModel.getImage();
                    imgPath =mChannelListModel.getImage();
                    // Picasso loads the image URL into the card asynchronously.
                    Picasso.with(getApplicationContext()).load(url).into(userViewHolder.mSoldProductImage);
                    userViewHolder.mSoldDeleteProduct.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the position captured at bind time to look up the channel id
                            // passed to the confirmation dialog.
                            showDialog(mChannelItemModels.get(position).getId());

                        }
                    });

                } catch (Exception e) {
                    // A failure in one row is logged and leaves that card partly bound.
                    e.printStackTrace();
                }
            } else if (holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }
        }


        public void showDialog(String product_id) {
            try {
                DialogInterface.OnClickListener yesHandler1 = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                };
                DialogInterface.OnClickListener noHandler = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                };
                AlertDialogView alert = new AlertDialogView();
                // Shows a Yes/No confirmation through AlertDialogView; the No handler dismisses
                // the dialog.
                alert.showAlertMessage("", getString(R.string.delete_product), new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}, new String[]{"Yes", "No"},
                        new DialogInterface.OnClickListener[]{yesHandler1, noHandler}, ChannelSearchActivity.this, ChannelSearchActivity.this);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Counts the placeholder row too, so while a next page is in flight the count is one
            // higher than the number of loaded channels.
            return mChannelItemModels == null ? 0 : mChannelItemModels.size();
        }

        public void setLoaded() {
            // Clears the activity's shared isLoading flag, letting the scroll listener request the
            // next page.
            isLoading = false;
        }

        class UserViewHolder extends RecyclerView.ViewHolder {
            private CardView mCardView;
            private ImageView mSoldProductImage, mSoldDeleteProduct;
            private TextView mSoldProductName,mSoldProductDetails, mSoldProductAmount;

            public UserViewHolder(View itemView) {
                super(itemView);
                this.mCardView = (CardView) itemView.findViewById(R.id.product_list_card_view);
                this.mSoldProductImage = (ImageView) itemView.findViewById(R.id.sold_product_img);
                this.mSoldProductName = (TextView) itemView.findViewById(R.id.sold_product_name);
                this.mSoldProductAmount = (TextView) itemView.findViewById(R.id.sold_product_price);
                this.mSoldDeleteProduct = (ImageView) itemView.findViewById(R.id.product_delete);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is resolved at click time, so it follows rows that have
                        // moved since binding.
                        mClickedPosition = mRecyclerView.getChildAdapterPosition(v);
                        ChannelListModel mChannelListModel = mChannelItemModels.get(mClickedPosition);
                        // The placeholder row and channels without an id open nothing.
                        if(mChannelListModel!=null&&mChannelListModel.getId()!=null){
                        Intent intent = new Intent(ChannelSearchActivity.this,ChannelProfileActivity.class);
                        // Passes the channel id to ChannelProfileActivity under the CHANNEL_ID
                        // extra.
                        intent.putExtra("CHANNEL_ID", mChannelListModel.getId());
                        startActivity(intent);
                    }
                    }
                });
            }
        }

        class LoadingViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public LoadingViewHolder(View itemView) {
                super(itemView);
                // Spinner shown while a next page loads; onBindViewHolder sets it to
                // indeterminate.
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
            }
        }
    }
}
