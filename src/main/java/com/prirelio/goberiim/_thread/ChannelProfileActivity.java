/*
 * Shows one channel's header (image, name, description, join count) and a paged list of its posts,
 * and lets the user join or leave the channel and like, edit or delete posts; the channel's owner
 * can also edit or delete the channel. Every list load goes through the same channel-details GET
 * with an offset and a limit. onResponseGet parses the header, appends that page's posts to
 * postLists and advances START_INDEX, while the scroll listener in PostListAdapter asks for the
 * next page and the shared isLoading flag stops a second request from starting before the first is
 * answered. The POST actions arrive in onResponse, which branches on the request type string and
 * mostly updates the first ChannelDetailsModel in place rather than reloading. Ownership is
 * decided by comparing the channel's mobileNo with the logged-in contact number, and it controls
 * the options menu, the create-post view and each post's action menu.
 */
package com.prirelio.goberiim._thread;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.android.volley.toolbox.NetworkImageView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.prirelio.goberiim.R;
import com.prirelio.goberiim._httpengine.GetApiEngine;
import com.prirelio.goberiim._httpengine.PostApiEngine;
import com.prirelio.goberiim._init.RequestResponse;
import com.prirelio.goberiim._init.RequestResponseGet;
import com.prirelio.goberiim._property.AlertDialogView;
import com.prirelio.goberiim._property.Const;
import com.prirelio.goberiim._property.CustomVolleyRequestQueue;
import com.prirelio.goberiim._property.RequestType;
import com.prirelio.goberiim._thread.model.ChannelDetailsModel;
import com.prirelio.goberiim._thread.model.OnLoadMoreListener;
import com.prirelio.goberiim._thread.model.PostList;
import com.prirelio.goberiim._user.LoginInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the callback for both engine kinds: RequestResponseGet receives the channel-details GET
 * results, RequestResponse receives the join, like, delete-post and delete-channel POST results,
 * and View.OnClickListener handles the join button.
 */
public class ChannelProfileActivity extends AppCompatActivity implements RequestResponseGet, RequestResponse, View.OnClickListener {
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    GetApiEngine apiEngine;
    public static String product_user_email;
    private ImageLoader mImageLoader;
    private TextView nocontent;
    private TextView mChannelTitle;
    private TextView mChannelDes;
    private TextView mSubscriptionCount;
    private NetworkImageView mChannelProfileImg;
    PostListAdapter mPostListAdapter;
    private Button mJoinButton;
    /**
     * True while a page request is outstanding or once the server reports no remaining posts; the
     * scroll listener requests a page only while it is false, and PostListAdapter.setLoaded clears
     * it again.
     */
    private boolean isLoading = false;
    /**
     * Sent as the limit query parameter, and every assignment sets it to 10, so it works as a page
     * size rather than as an end offset.
     */
    private int END_INDEX;
    /**
     * Each successful page inserts a new model at index 0, so get(0) holds the channel data from
     * the latest response; the adapter and the action handlers read only that element. It stays
     * empty until the first successful load.
     */
    private ArrayList<ChannelDetailsModel> mChannelDetailsModels = new ArrayList<>();
    /**
     * Sent as the offset query parameter; it moves forward by 10 after each page that returned
     * posts, e.g. 0, then 10, then 20.
     */
    private int START_INDEX = 0;
    /**
     * Filled from the CHANNEL_ID extra and sent with every channel request and with the join and
     * delete-channel calls.
     */
    private String mChannelId = "";
    private int mClickedPosition;
    private String imgPath;
    private String mMobileNumber;
    /**
     * Adapter position of the post last acted on. The like, edit and delete handlers set it, and
     * the like and delete responses read it back to find the same post in the list.
     */
    private int mLikeClickedPosition;
    /**
     * This code, EDIT_POST_REQUEST_CODE and the create-post code 1212 are the three results that
     * make onActivityResult reload the list.
     */
    private int EDIT_CHANNEL_REQUEST_CODE = 401;
    private int EDIT_POST_REQUEST_CODE = 4002;
    private NetworkImageView mNetworkImageView;
    /**
     * Posts loaded so far across all pages, plus a trailing null while a next page is pending. It
     * is handed to the channel model, and the adapter reads the posts back through that model.
     */
    ArrayList<PostList> postLists = new ArrayList<>();


    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_profile);

        if (getIntent() != null) {
            // The same channel id is reused for every later request, so this extra has to be set
            // by whoever starts the activity.
            mChannelId = getIntent().getStringExtra("CHANNEL_ID");
        }

        toolbar = (Toolbar) findViewById(R.id.channel_activity_toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        mChannelProfileImg = (NetworkImageView) findViewById(R.id.channel_profile_img);
        mChannelTitle = (TextView) findViewById(R.id.channel_profile_title);
        mChannelDes = (TextView) findViewById(R.id.channel_profile_sub_title);
        mJoinButton = (Button) findViewById(R.id.channel_profile_join_bt);
        mSubscriptionCount = (TextView) findViewById(R.id.channel_profile_subscription_count);
        mJoinButton.setOnClickListener(this);
        // Captured once here and used in the GET query strings; the POST actions read the login
        // singleton again at the moment they are called.
        mMobileNumber = LoginInformation.getInstance().CONTACTNUMBER;
        // Paging starts at offset 0 with a page size of 10; initApi resets the offset again just
        // before its first request.
        START_INDEX = 0;
        END_INDEX = 10;

        // Builds the list and its adapter, then sends the first page request.
        initApi();

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swifeRefresh);

        // Pull-to-refresh discards the loaded models and posts, puts paging back at offset 0 and
        // reloads. isLoading is set first so that scrolling cannot request another page until the
        // response calls setLoaded.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mChannelDetailsModels != null) {
                    mChannelDetailsModels.clear();
                    START_INDEX = 0;
                    END_INDEX = 10;
                    if(postLists!=null&&postLists.size()>0){
                        postLists.clear();
                    }
                    // The adapter is told about the cleared list before the new request goes out,
                    // so it does not keep showing rows that no longer exist.
                    mPostListAdapter.notifyDataSetChanged();
                    isLoading = true;
                    new GetApiEngine(ChannelProfileActivity.this, "http://api.example/services/channelDetails?channelId=" + mChannelId + "&offset=" + START_INDEX + "&limit=" + END_INDEX + "&mobileNo=" + mMobileNumber, "", Const.TYPE_OFF_REQUEST_GET_JSONOBJECT, ChannelProfileActivity.this, RequestType.CHANNEL_DETAILS_REQUEST);
                }
            }
        });
    }


    /**
     * Inflates the edit and delete channel items only for the channel's owner. Before the first
     * successful load the model list is empty and no items appear; onResponseGet calls
     * invalidateOptionsMenu so that this method runs again once the data is there.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if (mChannelDetailsModels != null && mChannelDetailsModels.size() > 0
                && mChannelDetailsModels.get(0).getMobileNo().equalsIgnoreCase(LoginInformation.getInstance().CONTACTNUMBER)) {
            getMenuInflater().inflate(R.menu.channel_profile_menu, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
            default:
                result = super.onOptionsItemSelected(item);
                break;
            // Deleting the channel asks for confirmation before any request is sent.
            case R.id.delete_channel:
                alertForDeleteChannel();
                break;
            case R.id.edit_channel:

                // Hands the whole model list to EditChannelActivity and waits on
                // EDIT_CHANNEL_REQUEST_CODE; a RESULT_OK return reloads the channel in
                // onActivityResult.
                Intent intent = new Intent(ChannelProfileActivity.this, EditChannelActivity.class);
                intent.putParcelableArrayListExtra("CHANNEL_DETAILS_MODEL", mChannelDetailsModels);
                startActivityForResult(intent, EDIT_CHANNEL_REQUEST_CODE);

                break;
        }

        return result;
    }


    /**
     * Shows an OK/Cancel dialog. Only OK dismisses it and sends the delete request; Cancel just
     * dismisses it. Any exception while building the dialog is printed and the dialog is not
     * shown.
     */
    private void alertForDeleteChannel() {
        try {
            DialogInterface.OnClickListener yesHandler = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null)
                        dialog.dismiss();

                    hitDeleteChannelAPI();
                }
            };
            DialogInterface.OnClickListener noHandler = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null)
                        dialog.dismiss();
                }
            };

            AlertDialogView alertDialogView = new AlertDialogView();
            alertDialogView.showAlertMessage("", "Are you sure you want to delete this channel?", new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}, new String[]{"OK", "Cancel"}, new DialogInterface.OnClickListener[]{yesHandler, noHandler}, this, ChannelProfileActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    private void hitDeleteChannelAPI() {
        Map<String, String> params = new HashMap<>();
        params.put("channelId", mChannelId);

        PostApiEngine apiEngine = new PostApiEngine(this, "http://api.example/services/deleteChannel", null, "", Const.TYPE_OFF_REQUEST_POST_JSONOBJECT_POST, params, "", this, null, "Deleting", RequestType.DELETE_CHANNEL_REQUEST);
        apiEngine.setLisner(this);
    }


    /**
     * Opens CreatePostActivity for this channel under request code 1212. When it returns
     * RESULT_OK, onActivityResult reloads the posts from offset 0.
     */
    public void createPost(View view) {
        Intent intent = new Intent(ChannelProfileActivity.this, CreatePostActivity.class);
        intent.putExtra("CHANNEL_ID", mChannelId);
        startActivityForResult(intent, 1212);
    }


    /**
     * Reloads only when one of the three known request codes comes back with RESULT_OK and a
     * channel has already been loaded; otherwise it sends nothing. The reload starts over from
     * offset 0, so after editing a post deep in the list, for example, only the first 10 posts are
     * fetched again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 1212 || requestCode == EDIT_CHANNEL_REQUEST_CODE || requestCode == EDIT_POST_REQUEST_CODE) && resultCode == RESULT_OK) {
            if (mChannelDetailsModels != null && mChannelDetailsModels.size() > 0) {
                mChannelDetailsModels.clear();
                START_INDEX = 0;
                END_INDEX = 10;
                if(postLists!=null&&postLists.size()>0){
                    postLists.clear();
                }
                mPostListAdapter.notifyDataSetChanged();
                isLoading = true;
                new GetApiEngine(ChannelProfileActivity.this, "http://api.example/services/channelDetails?channelId=" + mChannelId + "&offset=" + START_INDEX + "&limit=" + END_INDEX + "&mobileNo=" + mMobileNumber, "", Const.TYPE_OFF_REQUEST_GET_JSONOBJECT, ChannelProfileActivity.this, RequestType.CHANNEL_DETAILS_REQUEST);
            }
        }
    }


    /**
     * Sets up the empty-state view, the RecyclerView and its adapter with the load-more hook, and
     * then sends the first channel-details request at offset 0.
     */
    private void initApi() {
        START_INDEX = 0;
        nocontent = (TextView) findViewById(R.id.delivery_history_nocontent);
        nocontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries only when the tag equals the Integer 1. The FAILURE branch of
                // onResponseGet sets the tag to 0, so tapping "No Post Found" does not retry.
                if (v.getTag().equals(1)) {
                    nocontent.setVisibility(View.GONE);
                    nocontent.setTag(0);
                    new GetApiEngine(ChannelProfileActivity.this, "http://api.example/services/channelDetails?channelId=" + mChannelId + "&offset=" + START_INDEX + "&limit=" + END_INDEX + "&mobileNo=" + mMobileNumber, "", Const.TYPE_OFF_REQUEST_GET_JSONOBJECT, ChannelProfileActivity.this, RequestType.CHANNEL_DETAILS_REQUEST);

                }
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.fragment_sold_gridview);
        // The layout manager has to be set before the adapter is created, because
        // PostListAdapter's constructor reads it and casts it to LinearLayoutManager for its
        // scroll listener.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ChannelProfileActivity.this));
        mPostListAdapter = new PostListAdapter();
        mRecyclerView.setAdapter(mPostListAdapter);

        // Called by the adapter's scroll listener when the user nears the end of the list and
        // isLoading is false.
        mPostListAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pending-page marker at the end of the posts, removed again when the response
                // arrives
                postLists.add(null);
                // Only the one new row is announced; getItemViewType turns the null into a
                // VIEW_TYPE_LOADING row with a progress bar.
                mPostListAdapter.notifyItemInserted(postLists.size() - 1);
                // Uses the current START_INDEX, which onResponseGet has already moved past the
                // posts on screen.
                new GetApiEngine(ChannelProfileActivity.this, "http://api.example/services/channelDetails?channelId=" + mChannelId + "&offset=" + START_INDEX + "&limit=" + END_INDEX + "&mobileNo=" + mMobileNumber, "", Const.TYPE_OFF_REQUEST_GET_JSONOBJECT, ChannelProfileActivity.this, RequestType.CHANNEL_DETAILS_REQUEST);
            }
        });

        // Clears any old models so that the first response starts the list at index 0 without
        // earlier data.
        if (mChannelDetailsModels != null && mChannelDetailsModels.size() > 0) {
            mChannelDetailsModels.clear();
        }
        new GetApiEngine(ChannelProfileActivity.this, "http://api.example/services/channelDetails?channelId=" + mChannelId + "&offset=" + START_INDEX + "&limit=" + END_INDEX + "&mobileNo=" + mMobileNumber, "", Const.TYPE_OFF_REQUEST_GET_JSONOBJECT, ChannelProfileActivity.this, RequestType.CHANNEL_DETAILS_REQUEST);
    }



    /**
     * Handles a failed channel-details request: it stops the refresh spinner, drops a pending
     * loading row and shows a toast for the error.
     */
    @Override
    public void onErrorResponseGet(VolleyError volleyError, String requestType) {

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // A failed next page drops its loading row, so scrolling asks for it again.
        if (postLists.size() > 0 && postLists.get(postLists.size() - 1) == null) {
            postLists.remove(postLists.size() - 1);
            // notifyItemRemoved is given the size after removal, which equals the index the marker
            // had; for example, with 11 rows and the marker at 10, removing it leaves size 10.
            mPostListAdapter.notifyItemRemoved(postLists.size());
            // Clearing isLoading here lets the next scroll ask for the same page again.
            mPostListAdapter.setLoaded();
        }
        // The message is chosen by the Volley error's class, tested in this order; the first
        // instanceof that matches wins, and an error of any other class shows no toast.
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

    /**
     * Handles the channel-details reply for the first load, a refresh, a retry or a next page, and
     * builds the header and appends the posts from it. Any JSON error is caught by the outer try,
     * which prints it and leaves the screen as it was.
     */
    @Override
    public void onResponseGet(JSONObject response, String requestType) {

        if (requestType.equalsIgnoreCase(RequestType.CHANNEL_DETAILS_REQUEST)) {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            if (requestType.equalsIgnoreCase(RequestType.CHANNEL_DETAILS_REQUEST)) {

                try {
                    // Removes the pending loading row before new posts are appended, so the null
                    // does not end up between two pages.
                    if (postLists.size() > 0 && postLists.get(postLists.size() - 1) == null) {
                        postLists.remove(postLists.size() - 1);
                        mPostListAdapter.notifyItemRemoved(postLists.size());
                    }

                    // Only "SUCCESS" and "FAILURE" are acted on. getString throws when "status" is
                    // missing, and the catch below then handles it.
                    if (response.getString("status").equalsIgnoreCase("SUCCESS")) {

                        JSONObject responseData = response.getJSONObject("response");

                        JSONObject channelDetails = responseData.getJSONObject("channelDetails");


                        // Each field is copied only when its key is present, so a missing key
                        // leaves that setter uncalled on the new model.
                        ChannelDetailsModel channelDetailsModel = new ChannelDetailsModel();

                        if (channelDetails.has("id"))
                            channelDetailsModel.setId(channelDetails.getString("id"));

                        if (channelDetails.has("name"))
                            channelDetailsModel.setName(channelDetails.getString("name"));

                        if (channelDetails.has("shortDescription"))
                            channelDetailsModel.setShortDescription(channelDetails.getString("shortDescription"));

                        if (channelDetails.has("contactDetails"))
                            channelDetailsModel.setContactDetails(channelDetails.getString("contactDetails"));

                        if (channelDetails.has("allow_chat"))
                            channelDetailsModel.setAllow_chat(channelDetails.getString("allow_chat"));

                        if (channelDetails.has("allow_comment"))
                            channelDetailsModel.setAllow_comment(channelDetails.getString("allow_comment"));

                        if (channelDetails.has("show_channel"))
                            channelDetailsModel.setShow_channel(channelDetails.getString("show_channel"));

                        if (channelDetails.has("image"))
                            channelDetailsModel.setImage(channelDetails.getString("image"));

                        if (channelDetails.has("mobileNo"))
                            channelDetailsModel.setMobileNo(channelDetails.getString("mobileNo"));

                        if (channelDetails.has("category_id"))
                            channelDetailsModel.setCategory_id(channelDetails.getString("category_id"));

                        if (channelDetails.has("categoryname")) {
                            channelDetailsModel.setCategoryname(channelDetails.getString("categoryname"));
                        }

                        if (channelDetails.has("address"))
                            channelDetailsModel.setAddress(channelDetails.getString("address"));

                        // totalSubscribe and isJoin are read from the response object itself, not
                        // from channelDetails.
                        if (responseData.has("totalSubscribe"))
                            channelDetailsModel.setTotalSubscribe(responseData.getString("totalSubscribe"));

                        if (responseData.has("isJoin")) {
                            channelDetailsModel.setIsJoin(responseData.getString("isJoin"));

                            // Only the "yes" case changes the button. Any other value leaves the
                            // button's current text as it is, so a refresh does not set it back to
                            // a not-joined label.
                            if (responseData.getString("isJoin").equalsIgnoreCase("yes")) {
                                mJoinButton.setText("JOINED");
                            }
                        }

                        // Everything from here on, including adding the model and filling in the
                        // header, happens only when the response carries a postList array. Without
                        // one, the screen gets no update beyond the join button.
                        if (responseData.has("postList")) {
                            JSONArray postListArray = responseData.getJSONArray("postList");
                            Gson gson = new Gson();
                            if (postListArray.length() > 0) {
                                for (int i = 0; i < postListArray.length(); i++) {
                                    // A post that fails to parse is printed and skipped, and the
                                    // rest of the page still loads.
                                    try {
                                        String post = postListArray.getJSONObject(i).toString();
                                        PostList postList = gson.fromJson(post, PostList.class);
                                        postLists.add(postList);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // The new model receives the accumulated postLists, so the adapter,
                            // which reads get(0)'s post list, sees every page loaded so far.
                            channelDetailsModel.setPostListArrayList(postLists);
                            // Inserted at index 0 so that get(0) is this response's model from
                            // here on.
                            mChannelDetailsModels.add(0, channelDetailsModel);
                            mPostListAdapter.notifyDataSetChanged();
                            mImageLoader = CustomVolleyRequestQueue.getInstance(getApplicationContext()).getImageLoader();
                            final String url = mChannelDetailsModels.get(0).getImage();
                            imgPath = mChannelDetailsModels.get(0).getImage();
                            // The loader shows default_product while loading and on error, and
                            // setImageUrl then binds the same URL to the NetworkImageView.
                            mImageLoader.get(url, ImageLoader.getImageListener(mChannelProfileImg,
                                    R.drawable.default_product, R.drawable.default_product));
                            mChannelProfileImg.setImageUrl(url, mImageLoader);
                            mChannelTitle.setText(mChannelDetailsModels.get(0).getName());
                            mChannelDes.setText(mChannelDetailsModels.get(0).getShortDescription());
                            // The count text is built from the string the server sent, e.g. "12"
                            // gives "12 Joined"; onResponse later changes it by one on join or
                            // leave.
                            mSubscriptionCount.setText(mChannelDetailsModels.get(0).getTotalSubscribe() + " Joined");

                            // The create-post view is shown only when the channel's mobileNo
                            // matches the logged-in contact number, ignoring case.
                            if (mChannelDetailsModels != null && mChannelDetailsModels.size() > 0
                                    && mChannelDetailsModels.get(0).getMobileNo().equalsIgnoreCase(LoginInformation.getInstance().CONTACTNUMBER)) {
                                findViewById(R.id.create_post_img).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.create_post_img).setVisibility(View.GONE);
                            }


                            // The offset moves by a fixed 10 only when the page returned posts, so
                            // an empty page leaves it unchanged. A page shorter than 10 still
                            // moves it by 10.
                            if (postListArray.length() != 0) {
                                START_INDEX = START_INDEX + 10;
                                END_INDEX = 10;
                            }
                            mPostListAdapter.notifyDataSetChanged();
                            // setLoaded reopens scrolling, and the remainingcount check after it
                            // closes it again when nothing is left. In the reverse order, loading
                            // would stay enabled after the last page.
                            mPostListAdapter.setLoaded();
                            if (response.has("remainingcount"))
                                if (response.getInt("remainingcount") <= 0) {
                                    isLoading = true;
                                }
                        }

                        // Rebuilds the options menu so that the owner-only edit and delete items
                        // match the channel that just loaded.
                        invalidateOptionsMenu();

                    } else if (response.getString("status").equalsIgnoreCase("FAILURE")) {
                        // Shows "No Post Found" only when the adapter has no rows. When posts are
                        // already on screen, a FAILURE for a later page leaves them as they are.
                        if (mPostListAdapter != null && mPostListAdapter.getItemCount() == 0) {
                            nocontent.setVisibility(View.VISIBLE);
                            nocontent.setText("No Post Found");
                            nocontent.setTag(0);
                        } else {
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            };
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Every GET sent from this screen asks for a JSON object, so this and the String overload
     * below have nothing to handle.
     */
    @Override
    public void onResponseGet(JSONArray response, String requestType) {

    }

    @Override
    public void onResponseGet(String response, String requestType) {

    }

    /**
     * The join button toggles membership. When the user has not joined, the owner is refused with
     * a toast and anyone else sends the join request; a user who has already joined sends the same
     * request, and onResponse tells joining and leaving apart by the returned message. If no
     * channel has loaded yet, get(0) throws and the catch leaves the tap with no effect.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {

        try {
            switch (v.getId()) {
                case R.id.channel_profile_join_bt:

                    if (mChannelDetailsModels != null && mChannelDetailsModels.get(0).getIsJoin().equalsIgnoreCase("no")) {
                        if (!mChannelDetailsModels.get(0).getMobileNo().equalsIgnoreCase(LoginInformation.getInstance().CONTACTNUMBER)) {
                            hitJoinAPI();
                        } else {
                            Toast.makeText(this, "You can't join yourself created channel.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        hitJoinAPI();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    private void hitJoinAPI() {

        Map<String, String> params = new HashMap<>();
        params.put("mobileNo", LoginInformation.getInstance().CONTACTNUMBER);
        params.put("channelId", mChannelId);

        PostApiEngine apiEngine = new PostApiEngine(this, "http://api.example/services/joinChannel", null, "", Const.TYPE_OFF_REQUEST_POST_JSONOBJECT_POST, params, "", this, null, "Joining Channel...", RequestType.JOIN_CHANNEL_REQUEST);
        apiEngine.setLisner(this);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError, String requestType) {

    }

    /**
     * Dispatches the POST replies by request type. Join, like and delete-post change the local
     * model and views without a reload, and delete-channel closes the screen on SUCCESS. A FAILURE
     * status shows the server's message in a single-button dialog.
     */
    @Override
    public void onResponse(JSONObject response, String requestType) {
        try {

            if (requestType.equalsIgnoreCase(RequestType.JOIN_CHANNEL_REQUEST)) {
                if (response.has("status") && response.getString("status").equals("SUCCESS")) {

                    // The message text decides the direction: exactly "You have successfully
                    // unjoin" (ignoring case) means the user left, and any other SUCCESS message
                    // counts as a join. The count is adjusted locally, e.g. "12" becomes 11 on
                    // leave or 13 on join.
                    if (response.getString("message").equalsIgnoreCase("You have successfully unjoin")) {
                        mJoinButton.setText("JOIN +");
                        mChannelDetailsModels.get(0).setIsJoin("no");
                        // The label is computed from the stored count before the model is updated,
                        // and the next line stores the same new value, so the label and the model
                        // agree.
                        mSubscriptionCount.setText((Integer.parseInt(mChannelDetailsModels.get(0).getTotalSubscribe()) - 1) + " Joined");
                        mChannelDetailsModels.get(0).setTotalSubscribe("" + (Integer.parseInt(mChannelDetailsModels.get(0).getTotalSubscribe()) - 1));
                    } else {
                        mJoinButton.setText("JOINED");
                        mChannelDetailsModels.get(0).setIsJoin("yes");
                        mSubscriptionCount.setText((Integer.parseInt(mChannelDetailsModels.get(0).getTotalSubscribe()) + 1) + " Joined");
                        mChannelDetailsModels.get(0).setTotalSubscribe("" + (Integer.parseInt(mChannelDetailsModels.get(0).getTotalSubscribe()) + 1));
                    }

                } else if (response.has("status") && response.getString("status").equals("FAILURE")) {

                    DialogInterface.OnClickListener yesHandler = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null)
                                dialog.dismiss();
                        }
                    };
                    AlertDialogView alertDialogView = new AlertDialogView();
                    alertDialogView.showAlertMessage("", response.getString("message"), new int[]{DialogInterface.BUTTON_POSITIVE}, new String[]{"OK"}, new DialogInterface.OnClickListener[]{yesHandler}, this, ChannelProfileActivity.this);
                }
            } else if (requestType.equalsIgnoreCase(RequestType.LIKE_POST_REQUEST)) {
                try {

                    if (response.has("status") && response.getString("status").equals("SUCCESS")) {

                        // The post's like state at the stored position is flipped based on its
                        // value before the request. "no" becomes "yes" with the count raised by
                        // one, and anything else becomes "no" with the count lowered by one; e.g.
                        // 4 likes and not liked becomes 5 and liked.
                        if (mChannelDetailsModels.get(0).getPostListArrayList().get(mLikeClickedPosition).getIsLike().equalsIgnoreCase("no")) {
                            mChannelDetailsModels.get(0).getPostListArrayList().get(mLikeClickedPosition).setLikeCount("" + (Integer.parseInt(mChannelDetailsModels.get(0).getPostListArrayList().get(mLikeClickedPosition).getLikeCount()) + 1));
                            mChannelDetailsModels.get(0).getPostListArrayList().get(mLikeClickedPosition).setIsLike("yes");
                        } else {
                            mChannelDetailsModels.get(0).getPostListArrayList().get(mLikeClickedPosition).setLikeCount("" + (Integer.parseInt(mChannelDetailsModels.get(0).getPostListArrayList().get(mLikeClickedPosition).getLikeCount()) - 1));
                            mChannelDetailsModels.get(0).getPostListArrayList().get(mLikeClickedPosition).setIsLike("no");
                        }
                        // A full refresh of the adapter redraws the changed count and switches the
                        // like icon between active and inactive.
                        mPostListAdapter.notifyDataSetChanged();
                    } else {
                        DialogInterface.OnClickListener yesHandler = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        };
                        AlertDialogView alertDialogView = new AlertDialogView();
                        alertDialogView.showAlertMessage("", response.getString("message"), new int[]{DialogInterface.BUTTON_POSITIVE}, new String[]{"OK"}, new DialogInterface.OnClickListener[]{yesHandler}, this, ChannelProfileActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (requestType.equalsIgnoreCase(RequestType.DELETE_POST_REQUEST)) {
                try {
                    if (response.has("status") && response.getString("status").equals("SUCCESS")) {
                        // The post is found at the stored position and then removed by object. The
                        // list is changed locally only, with no reload from the server.
                        PostList post = mChannelDetailsModels.get(0).getPostListArrayList().get(mLikeClickedPosition);
                        if (mChannelDetailsModels.get(0).getPostListArrayList().contains(post)) {
                            mChannelDetailsModels.get(0).getPostListArrayList().remove(post);
                        }
                        mPostListAdapter.notifyDataSetChanged();
                    } else {
                        DialogInterface.OnClickListener yesHandler = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        };
                        AlertDialogView alertDialogView = new AlertDialogView();
                        alertDialogView.showAlertMessage("", response.getString("message"), new int[]{DialogInterface.BUTTON_POSITIVE}, new String[]{"OK"}, new DialogInterface.OnClickListener[]{yesHandler}, this, ChannelProfileActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestType.equalsIgnoreCase(RequestType.DELETE_CHANNEL_REQUEST)) {
                try {
                    if (response.has("status") && response.getString("status").equals("SUCCESS")) {
                        // On SUCCESS the activity finishes with RESULT_OK only after the user taps
                        // OK on the server's message, so the caller learns of the deletion once
                        // the dialog closes.
                        DialogInterface.OnClickListener yesHandler = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null)
                                    dialog.dismiss();
                                Intent data = new Intent();
                                setResult(RESULT_OK, data);
                                finish();
                            }
                        };
                        AlertDialogView alertDialogView = new AlertDialogView();
                        alertDialogView.showAlertMessage("", response.getString("message"), new int[]{DialogInterface.BUTTON_POSITIVE}, new String[]{"OK"}, new DialogInterface.OnClickListener[]{yesHandler}, this, ChannelProfileActivity.this);
                    } else {
                        DialogInterface.OnClickListener yesHandler = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null)
                                    dialog.dismiss();
                            }
                        };
                        AlertDialogView alertDialogView = new AlertDialogView();
                        alertDialogView.showAlertMessage("", response.getString("message"), new int[]{DialogInterface.BUTTON_POSITIVE}, new String[]{"OK"}, new DialogInterface.OnClickListener[]{yesHandler}, this, ChannelProfileActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResponse(String response, String requestType) {

    }

    @Override
    public void onResponse(JSONArray jsonArray, String requestType) {

    }

    @SuppressWarnings("unchecked")
    private void likePost(String postId) {

        Map<String, String> params = new HashMap<>();
        params.put("mobileNo", LoginInformation.getInstance().CONTACTNUMBER);
        params.put("postId", postId);

        PostApiEngine apiEngine = new PostApiEngine(this, "http://api.example/services/likeChannel", null, "", Const.TYPE_OFF_REQUEST_POST_JSONOBJECT_POST, params, "", this, null, "Like...", RequestType.LIKE_POST_REQUEST);
        apiEngine.setLisner(this);
    }

    @SuppressWarnings("unchecked")
    private void deletePost(String postId) {

        Map<String, String> params = new HashMap<>();
        params.put("mobileNo", LoginInformation.getInstance().CONTACTNUMBER);
        params.put("postId", postId);

        PostApiEngine apiEngine = new PostApiEngine(this, "http://api.example/services/postDelete", null, "", Const.TYPE_OFF_REQUEST_POST_JSONOBJECT_POST, params, "", this, null, "Deleting post...", RequestType.DELETE_POST_REQUEST);
        apiEngine.setLisner(this);
    }

    /**
     * Shows the posts of mChannelDetailsModels.get(0), turning null entries into loading rows, and
     * drives paging from a scroll listener. The isLoading flag it checks and sets belongs to the
     * activity and is shared with the refresh, error and response code.
     */
    class PostListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;
        private OnLoadMoreListener mOnLoadMoreListener;
        private int lastVisibleItem, totalItemCount;
        /**
         * A new page is requested once the last visible row is within this many rows of the end of
         * the list.
         */
        private int visibleThreshold = 5;

        public PostListAdapter() {

            // Read once here, which is why the layout manager has to be set on mRecyclerView
            // before the adapter is built.
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                    // For example, with 10 rows and the last visible row at index 5, 10 <= 5 + 5
                    // holds, so the next page is requested.
                    if (!isLoading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {

                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // The flag is set even when no listener is registered, so scrolling alone
                        // does not repeat the call before setLoaded clears it.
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
            // A null entry is the pending-page marker that onLoadMore appends, so it gets the
            // loading layout.
            return mChannelDetailsModels.get(0).getPostListArrayList().get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder mViewHolder = null;
            View view = null;

            // getItemViewType returns only these two types, so one of the two branches always
            // supplies the holder.
            if (viewType == VIEW_TYPE_ITEM) {
                view = LayoutInflater.from(ChannelProfileActivity.this).inflate(R.layout.channel_profile_layout, parent, false);
                mViewHolder = new UserViewHolder(view);
            } else if (viewType == VIEW_TYPE_LOADING) {
                view = LayoutInflater.from(ChannelProfileActivity.this).inflate(R.layout.layout_loading_item, parent, false);
                mViewHolder = new LoadingViewHolder(view);
            }

            return mViewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof UserViewHolder) {

                PostList postList = mChannelDetailsModels.get(0).getPostListArrayList().get(position);
                UserViewHolder userViewHolder = (UserViewHolder) holder;

                try {
                    mImageLoader = CustomVolleyRequestQueue.getInstance(getApplicationContext()).getImageLoader();
                    final String url = postList.getImage();
                    imgPath = postList.getImage();
                    mImageLoader.get(url, ImageLoader.getImageListener(userViewHolder.channel_profile_list_layout_image,
                            R.drawable.default_product, R.drawable.default_product));
                    userViewHolder.channel_profile_list_layout_image.setImageUrl(url, mImageLoader);
                    userViewHolder.channel_profile_list_layout_title_tv.setText(postList.getName());
                    userViewHolder.channel_profile_list_layout_description.setText(postList.getShortDescription());
                    userViewHolder.channel_profile_list_layout_time.setText(postList.getPostDate());
                    userViewHolder.channel_profile_list_like_tv.setText(postList.getLikeCount());

                    if (postList.getIsLike().equalsIgnoreCase("yes")) {
                        userViewHolder.channel_profile_list_like_tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.like_active), null, null, null);
                    } else {
                        userViewHolder.channel_profile_list_like_tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.like_inactive), null, null, null);
                    }

                    if (mChannelDetailsModels != null && mChannelDetailsModels.size() > 0
                            && mChannelDetailsModels.get(0).getMobileNo().equalsIgnoreCase(LoginInformation.getInstance().CONTACTNUMBER)) {
                        userViewHolder.mIncludeLayout.setVisibility(View.VISIBLE);
                    } else {
                        userViewHolder.mIncludeLayout.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (holder instanceof ChannelActivity.ChannelListAdapter.LoadingViewHolder) {
                ChannelActivity.ChannelListAdapter.LoadingViewHolder loadingViewHolder = (ChannelActivity.ChannelListAdapter.LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }
        }

        public void showDialog(final String product_id) {

            try {
                DialogInterface.OnClickListener yesHandler = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                };

                DialogInterface.OnClickListener noHandler = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null)
                            dialog.dismiss();
                    }
                };

                AlertDialogView alertDialogView = new AlertDialogView();
                alertDialogView.showAlertMessage("", getString(R.string.delete_product), new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}, new String[]{"Yes", "No"}, new DialogInterface.OnClickListener[]{yesHandler, noHandler}, ChannelProfileActivity.this, ChannelProfileActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Zero until the first channel model exists; after that, the size of its post list,
            // which includes a trailing null loading marker while a page is pending.
            return mChannelDetailsModels.size() != 0 ? mChannelDetailsModels.get(0).getPostListArrayList().size() : 0;
        }

        /**
         * Holds one post row and wires its taps: the row opens the post's details, the like text
         * sends a like, and the two floating-menu items edit or delete the post.
         */
        class UserViewHolder extends RecyclerView.ViewHolder {
            private TextView channel_profile_list_layout_time;
            private NetworkImageView channel_profile_list_layout_image;
            private TextView channel_profile_list_layout_description;
            private TextView channel_profile_list_layout_title_tv;
            private ImageView post_delete;
            private TextView channel_profile_list_like_tv;
            View mIncludeLayout;
            FloatingActionMenu materialDesignFAM;
            FloatingActionButton floatingActionButton1, floatingActionButton2;

            public UserViewHolder(View itemView) {
                super(itemView);
                channel_profile_list_layout_time = (TextView) itemView.findViewById(R.id.channel_profile_list_layout_time);
                channel_profile_list_layout_image = (NetworkImageView) itemView.findViewById(R.id.channel_profile_list_layout_image);
                channel_profile_list_layout_description = (TextView) itemView.findViewById(R.id.channel_profile_list_layout_description);
                channel_profile_list_layout_title_tv = (TextView) itemView.findViewById(R.id.channel_profile_list_layout_title_tv);
                channel_profile_list_like_tv = (TextView) itemView.findViewById(R.id.channel_profile_list_like_tv);
                post_delete = (ImageView) itemView.findViewById(R.id.post_delete);
                mIncludeLayout = itemView.findViewById(R.id.post_floating_button);
                materialDesignFAM = (FloatingActionMenu) mIncludeLayout.findViewById(R.id.material_design_android_floating_action_menu);
                materialDesignFAM.setClosedOnTouchOutside(true);
                floatingActionButton1 = (FloatingActionButton) mIncludeLayout.findViewById(R.id.material_design_floating_action_menu_item1);
                floatingActionButton2 = (FloatingActionButton) mIncludeLayout.findViewById(R.id.material_design_floating_action_menu_item2);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The position is taken from the RecyclerView at tap time rather than at
                        // bind time, so it follows later inserts and removals.
                        mClickedPosition = mRecyclerView.getChildAdapterPosition(v);
                        PostList postList = mChannelDetailsModels.get(0).getPostListArrayList().get(mClickedPosition);
                        if (postList != null) {
                            Intent intent = new Intent(ChannelProfileActivity.this, ChannelDetailsActivity.class);
                            intent.putExtra("POST_ID", postList.getId());
                            startActivity(intent);
                        }
                    }
                });

                channel_profile_list_like_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLikeClickedPosition = getAdapterPosition();

                        // Liking is allowed only for users who have joined and for the channel's
                        // owner; anyone else gets a toast and no request is sent.
                        if (mChannelDetailsModels.get(0).getIsJoin().equalsIgnoreCase("yes") || (mChannelDetailsModels.get(0).getMobileNo().equalsIgnoreCase(LoginInformation.getInstance().CONTACTNUMBER))) {
                            likePost(mChannelDetailsModels.get(0).getPostListArrayList().get(mLikeClickedPosition).getId());
                        } else {
                            Toast.makeText(ChannelProfileActivity.this, "" + getString(R.string.like_message_if_user_not_joined), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                floatingActionButton1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stored so that the edit's result handling and the later like or delete
                        // responses refer to the same post index.
                        mLikeClickedPosition = getAdapterPosition();
                        // toggle closes the floating menu that was just used to choose this
                        // action.
                        materialDesignFAM.toggle(true);

                        Intent intent = new Intent(ChannelProfileActivity.this, EditPostActivity.class);
                        intent.putExtra("POST_ID", mChannelDetailsModels.get(0).getPostListArrayList().get(mLikeClickedPosition).getId());
                        intent.putExtra("CHANNEL_ID", mChannelDetailsModels.get(0).getId());
                        intent.putExtra("POST_DES", mChannelDetailsModels.get(0).getPostListArrayList().get(mLikeClickedPosition).getShortDescription());
                        intent.putExtra("POST_NAME", mChannelDetailsModels.get(0).getPostListArrayList().get(mLikeClickedPosition).getName());
                        intent.putExtra("POST_PIC", mChannelDetailsModels.get(0).getPostListArrayList().get(mLikeClickedPosition).getImage());
                        // A RESULT_OK from EditPostActivity makes onActivityResult reload the
                        // posts from offset 0.
                        startActivityForResult(intent, EDIT_POST_REQUEST_CODE);
                    }
                });

                floatingActionButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        materialDesignFAM.toggle(true);
                        try {
                            DialogInterface.OnClickListener yesHandler = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The position is read again when the user confirms, so it
                                    // matches the row's place in the list at that moment.
                                    mLikeClickedPosition = getAdapterPosition();
                                    deletePost(mChannelDetailsModels.get(0).getPostListArrayList().get(mLikeClickedPosition).getId());
                                }
                            };

                            DialogInterface.OnClickListener noHandler = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (dialog != null)
                                        dialog.dismiss();
                                }
                            };

                            AlertDialogView alertDialogView = new AlertDialogView();
                            alertDialogView.showAlertMessage("", getString(R.string.delete_post_alert), new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}, new String[]{"Yes", "No"}, new DialogInterface.OnClickListener[]{yesHandler, noHandler}, ChannelProfileActivity.this, ChannelProfileActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }


        }

        /**
         * Row holding the progress bar that stands in for a null entry while the next page loads.
         */
        class LoadingViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public LoadingViewHolder(View itemView) {
                super(itemView);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
            }
        }

        /**
         * Reopens paging by clearing the activity's isLoading flag; onResponseGet and
         * onErrorResponseGet call it when a page request ends.
         */
        public void setLoaded() {
            isLoading = false;
        }
    }
}
