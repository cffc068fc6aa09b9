/*
 * Chat screen backed by the Firebase "chat" node. When FirebaseAuth has no current user, a sign-in
 * panel is shown; its button opens the FirebaseUI sign-in flow with email and Google providers,
 * and the result comes back through onActivityResult. Once a user is present, displayChatMessage
 * builds a FirebaseRecyclerAdapter over every chat entry. That adapter is rebuilt on each resume
 * and after a successful sign-in, and it is stopped in onStop. SendMessage waits on the
 * ".info/connected" flag and pushes one new entry when the connection is up.
 */
package com.brarevo.cprogramming.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.brarevo.cprogramming.Adapter.ChatMessage;
import com.brarevo.cprogramming.Adapter.Discuss_Holder;
import com.brarevo.cprogramming.R;

import java.util.Arrays;
import java.util.List;

public class Discussion extends Fragment {
    /**
     * Passed with the sign-in intent and matched in onActivityResult, which is how that result is
     * told apart from other activity results.
     */
    private static int SIGN_IN_REQUEST_CODE = 1;
    /**
     * At most one live adapter: displayChatMessage and onStop stop the old one before it is
     * replaced or the screen stops.
     */
    private FirebaseRecyclerAdapter<ChatMessage, Discuss_Holder> adapter1;
    DatabaseReference databaseReference, connref;
    Button login;
    LinearLayout notLogedIN;
    RelativeLayout loginSuccess, activity_main;
    RecyclerView listOfMessage;
    LinearLayoutManager layoutManager;
    /**
     * Built in onCreateView and read later by the login button's click handler.
     */
    List<AuthUI.IdpConfig> providers;
    FirebaseRecyclerOptions<ChatMessage> options1;


    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onStop: each return to the screen starts a fresh listening adapter and also
        // refreshes which panel is visible.
        displayChatMessage();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Called only because onCreateView calls setHasOptionsMenu(true).
        inflater.inflate(R.menu.menu_chat, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sign-out finishes asynchronously. The panel toggle runs in the completion callback,
        // where getCurrentUser() already returns null, so the sign-in panel comes back.
        if (item.getItemId() == R.id.menu_sign_out) {
            AuthUI.getInstance().signOut(getContext())
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        public void onComplete(@NonNull Task<Void> task) {
                            Toast.makeText(getContext(), "You have been signed out.",
                                    Toast.LENGTH_SHORT).show();
                            isLogedIN();
                        }
                    });
        }
        // Returns true for every item, so every menu selection counts as handled here, not only
        // sign-out.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes are ignored. A result other than RESULT_OK, such as the
        // user backing out of sign-in, only shows the toast.
        if (requestCode == SIGN_IN_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                displayChatMessage();
            } else {
                Toast.makeText(getContext(), "We couldn't sign you in, Please try again later", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_discussion, container, false);
        setHasOptionsMenu(true);
        FirebaseAnalytics.getInstance(getContext());
        // Must run first, because the later steps and onResume's displayChatMessage use the views
        // and the database reference it assigns.
        Init(view);


        providers = Arrays.asList(
                new AuthUI.IdpConfig.EmailBuilder().build(),
                new AuthUI.IdpConfig.GoogleBuilder().build()
        );

        // Sets the starting panel from the cached auth state before any sign-in attempt.
        isLogedIN();


        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started from the fragment, not the activity, so the result is delivered to this
                // fragment's onActivityResult.
                startActivityForResult(AuthUI.getInstance()
                                .createSignInIntentBuilder()
                                .setAvailableProviders(providers)
                                .setTheme(R.style.LoginTheme)
                                .setLogo(R.drawable.ic_launcher)
                                .setIsSmartLockEnabled(true)
                                .build(),
                        SIGN_IN_REQUEST_CODE);
            }
        });
        return view;
    }

    /**
     * Shows exactly one of the two panels, chosen only by whether FirebaseAuth currently holds a
     * user.
     */
    private void isLogedIN() {
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            notLogedIN.setVisibility(View.VISIBLE);
            loginSuccess.setVisibility(View.GONE);
        } else {
            notLogedIN.setVisibility(View.GONE);
            loginSuccess.setVisibility(View.VISIBLE);
        }
    }

    private void Init(View view) {
        notLogedIN = view.findViewById(R.id.notLogedIN);
        loginSuccess = view.findViewById(R.id.loginSuccess);
        activity_main = view.findViewById(R.id.activity_main);
        login = view.findViewById(R.id.login);
        databaseReference = FirebaseDatabase.getInstance().getReference("chat");
        databaseReference.keepSynced(true);
        listOfMessage = view.findViewById(R.id.list_of_message);
        listOfMessage.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        // Rows fill from the bottom, so the newest messages sit at the bottom edge, next to the
        // input area.
        layoutManager.setStackFromEnd(true);
        listOfMessage.setLayoutManager(layoutManager);
    }

    /**
     * Public entry point for sending. The push uses the current user's display name, so a user
     * must be signed in when the connection is up.
     */
    public void SendMessage(final String message) {
        connref = FirebaseDatabase.getInstance().getReference(".info/connected");
        // This listener stays registered until the message is sent, so an offline message goes out
        // once, when the connection returns.
        connref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The ".info/connected" value is a Boolean that Firebase keeps updated; it fires
                // now and again on each change until the listener is removed.
                boolean connected = dataSnapshot.getValue(Boolean.class);
                if (connected) {
                    // push() creates a new child with a unique key that Firebase orders by
                    // creation time, so entries sort in the order they were sent.
                    databaseReference.push().setValue(new ChatMessage(message, FirebaseAuth.getInstance().getCurrentUser().getDisplayName()));
                    connref.removeEventListener(this);
                } else if (!connected) {
                    Toast.makeText(getContext(), "Make sure you are Connected to Internet.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }


    /**
     * Also refreshes the panels, and the query covers the whole "chat" node, so every message is
     * loaded, not just recent ones.
     */
    private void displayChatMessage() {
        isLogedIN();
        // A sign-in result builds an adapter just before onResume builds the next one.
        if (adapter1 != null)
            adapter1.stopListening();
        options1 = new FirebaseRecyclerOptions.Builder<ChatMessage>()
                .setQuery(databaseReference, ChatMessage.class)
                .build();
        adapter1 = new FirebaseRecyclerAdapter<ChatMessage, Discuss_Holder>(options1) {

            @Override
            protected void onBindViewHolder(@NonNull Discuss_Holder holder, int position, @NonNull ChatMessage model) {
                holder.message_text.setText(model.getMessageText());
                holder.message_user.setText(model.getMessageUser());
                // Formats the time as day/month/year followed by a 12-hour clock time and an AM/PM
                // marker in brackets.
                holder.message_time.setText(DateFormat.format("dd/MM/yyyy (hh:mm a)", model.getMessageTime()));
            }

            @NonNull
            @Override
            public Discuss_Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_chat, parent, false);
                return new Discuss_Holder(view);
            }
        };

        // Runs when rows are inserted, both on the first load and for each new message, and
        // scrolls the list toward its end so the latest entry comes into view.
        adapter1.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                layoutManager.smoothScrollToPosition(listOfMessage, null, adapter1.getItemCount());
            }
        });
        // Attaches the database listener; rows then arrive asynchronously and are inserted through
        // the observer above.
        adapter1.startListening();
        listOfMessage.setAdapter(adapter1);
    }

    @Override
    public void onStop() {
        // The null check covers a stop that comes before any adapter was built; stopping detaches
        // the database listener while the screen is not visible.
        if (adapter1 != null)
            adapter1.stopListening();
        super.onStop();
    }
}
