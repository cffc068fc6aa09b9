package com.brarevo.cprogramming;

import static com.brarevo.cprogramming.App.idle;
import static org.junit.Assert.assertEquals;

import com.brarevo.cprogramming.Adapter.ChatMessage;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The database rules that the pages rest on: ordering, equalTo, listeners, push and objects. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseRulesTest {
    private FirebaseDatabase database;

    @Before
    public void freshDatabase() {
        FirebaseDatabase.restart();
        database = FirebaseDatabase.getInstance();
    }

    @Test
    public void orderByChildRanksTypesThenValuesThenKeysAndEqualToFilters() {
        Object[] values = {"b", 2L, true, null, "a", 10L, false, "b"};
        Map<String, Object> children = new HashMap<>();
        for (int i = 0; i < values.length; i++) {
            children.put(String.valueOf((char) ('a' + i)), Collections.singletonMap(values[i] == null ? "other" : "v", values[i] == null ? 1L : values[i]));
        }
        DatabaseReference node = database.getReference("node");
        node.setValue(children);

        assertEquals("[d, g, c, b, f, e, a, h]", keys(node.orderByChild("v")).toString());
        assertEquals("[a, h]", keys(node.orderByChild("v").equalTo("b")).toString());
        assertEquals("[a, b, c, d, e, f, g, h]", keys(node).toString());
    }

    @Test
    public void listenersAnswerNowAndAfterWritesUnderOrAboveTheirPathUntilRemoved() {
        final List<Object> seen = new ArrayList<>();
        ValueEventListener listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                seen.add(dataSnapshot.child("y").getValue(String.class));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
        database.getReference("t/x").addValueEventListener(listener);
        idle();
        database.getReference("t/x/y").setValue("under");
        idle();
        database.getReference("t").setValue(Collections.singletonMap("x", Collections.singletonMap("y", "above")));
        idle();
        database.getReference("u").setValue("elsewhere");
        idle();
        database.getReference("t/x").removeEventListener(listener);
        database.getReference("t/x/y").setValue("removed");
        idle();
        assertEquals("[null, under, above]", seen.toString());
    }

    @Test
    public void pushedObjectsComeBackInOrderByTheirFields() {
        DatabaseReference chat = database.getReference("chat");
        for (String text : new String[]{"first", "second", "third"}) {
            chat.push().setValue(new ChatMessage(text, "Ann"));
        }
        final List<String> read = new ArrayList<>();
        chat.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    ChatMessage message = child.getValue(ChatMessage.class);
                    read.add(message.getMessageText() + " " + message.getMessageUser() + " " + (message.getMessageTime() > 0));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        assertEquals("[first Ann true, second Ann true, third Ann true]", read.toString());
    }

    @Test
    public void connectedFollowsGoOfflineAndGoOnline() {
        final List<Boolean> seen = new ArrayList<>();
        database.getReference(".info/connected").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                seen.add(dataSnapshot.getValue(Boolean.class));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        database.goOffline();
        idle();
        database.goOnline();
        idle();
        assertEquals("[true, false, true]", seen.toString());
    }

    private static List<String> keys(Query query) {
        final List<String> keys = new ArrayList<>();
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    keys.add(child.getKey());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return keys;
    }
}
