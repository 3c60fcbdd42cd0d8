/*
 * Builds a plain ListView of game names, sends one request for the games list when created, and
 * opens the link of a tapped row. The request goes through PTHttpClient, whose handler fills two
 * parallel collections on the main thread. The adapter holds the names and gameLinks holds the
 * links at the same positions, so a row's position indexes its link. A failed request or an answer
 * that is not an array leaves the list empty.
 */
package com.qualarel.rx;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qualarel.rxlib.wdata.BaseAirActivity;
import com.qualarel.utils.PTHttpClient;
import com.qualarel.utils.PTResponseHandler;
import com.qualarel.utils.PTStat;
import com.qualarel.utils.PTStringEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The more-games list: asks the games server for its games, shows their names, and opens a
 * game's link when it is tapped.
 */
public class RxMoreList extends Activity {
    private static final String TAG = "RxMoreList";

    ArrayAdapter<String> gamesAdapter;
    /**
     * Kept in step with gamesAdapter: entry i is the link for row i, and the click listener relies
     * on that.
     */
    final List<String> gameLinks = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ListView gamesList = new ListView(this);
        gamesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        gamesList.setAdapter(gamesAdapter);
        gamesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position comes straight from the list. It is a valid index into gameLinks
                // because the handler appends a link and its name together.
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(gameLinks.get(position)));
                myIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                // If starting the intent throws, the exception is caught and the tap has no
                // effect.
                try {
                    startActivity(myIntent);
                } catch (Exception e) {
                }
            }
        });
        setContentView(gamesList);

        // init must run before the query below. It sets the original locale, which would otherwise
        // be null when getLanguage() is called, and it reads the game id from the manifest.
        PTStat.getInstance().init(this);
        PTHttpClient httpClient = new PTHttpClient();
        // gamesResponseHandler is a field initializer, so it already exists when onCreate runs.
        httpClient.setResponseHandler(gamesResponseHandler);
        String url = PTStringEncoder.getInstance().pop(BaseAirActivity.ENCODED_BASE_GAME_URL);
        // A form body such as packageName=<this package>&launch_game_id=<pt_game_id>&lang=en for
        // an English original locale.
        String strParams = "packageName=" + getPackageName()
                + "&launch_game_id=" + PTStat.getInstance().getMGameId()
                + "&lang=" + PTStat.getInstance().getMOriginalLocale().getLanguage();
        httpClient.sendHttpRequest(url, strParams);
    }

    /**
     * The answer is a JSON array of games, each with a "name" and a "link".
     */
    PTResponseHandler gamesResponseHandler = new PTResponseHandler() {
        @Override
        public void handle(String response) {
            try {
                JSONArray games = new JSONArray(response);
                for (int i = 0; i < games.length(); i++) {
                    JSONObject game = games.getJSONObject(i);
                    // The name is read before the link is added, so a game missing "name" adds
                    // nothing. A game missing "link" also adds nothing, because the adapter add
                    // comes after it. In both cases the parse stops there and keeps the games
                    // already added.
                    String name = game.getString("name");
                    gameLinks.add(game.getString("link"));
                    gamesAdapter.add(name);
                }
            } catch (JSONException e) {
                // A malformed answer ends the loop but keeps the rows added before it.
                Log.w(TAG, "bad games list", e);
            }
        }
    };
}
