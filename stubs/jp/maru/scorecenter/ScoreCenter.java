// Stand-in for the ScoreCenter score server (no server): keeps the scores posted to each board in
// memory; show logs a board's scores, best first.
package jp.maru.scorecenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.util.Log;

public class ScoreCenter {
    private static final ScoreCenter instance = new ScoreCenter();

    private final Map<String, List<Long>> boards = new HashMap<String, List<Long>>();

    public static ScoreCenter getInstance() {
        return instance;
    }

    public synchronized void postScore(String board, String score) {
        if (!boards.containsKey(board)) {
            boards.put(board, new ArrayList<Long>());
        }
        boards.get(board).add(Long.valueOf(score));
    }

    public synchronized void show(String board) {
        List<Long> scores = boards.containsKey(board) ? new ArrayList<Long>(boards.get(board)) : new ArrayList<Long>();
        Collections.sort(scores, Collections.reverseOrder());
        Log.i("ScoreCenter", board + " " + scores);
    }
}
