/*
 * Loads one artist, whose id comes in the artist_id extra, by posting artist_id and the signed-in
 * user's id to getArtistByid. It then parses the data object with Gson into artistDetailsDTO and
 * fills the views. artistDetailsDTO stays null until a reply is parsed, so the gallery and book
 * buttons do nothing before then or after a failed load. The gallery screen receives the whole
 * DTO; the booking screen receives only the id and the name.
 */
package com.sec.seccustomer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.sec.seccustomer.DTO.ArtistDetailsDTO;
import com.sec.seccustomer.DTO.ProductDTO;
import com.sec.seccustomer.DTO.UserDTO;
import com.sec.seccustomer.R;
import com.sec.seccustomer.https.HttpsRequest;
import com.sec.seccustomer.interfacess.Helper;
import com.sec.seccustomer.preferences.SharedPrefrence;
import com.sec.seccustomer.utils.ProjectUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * An artist's profile: image, name, category, location, price and services, with the gallery and
 * booking actions.
 */
public class ArtistProfileView extends AppCompatActivity implements View.OnClickListener {
    private ImageView ivArtist;
    private TextView tvName, tvCategory, tvLocation, tvPrice, tvServices;
    private ArtistDetailsDTO artistDetailsDTO;
    private String artist_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_profile);
        ((TextView) findViewById(R.id.m_tvNameHedar)).setText(R.string.artist_profile);
        findViewById(R.id.m_ivBack).setOnClickListener(this);
        findViewById(R.id.tvGallery).setOnClickListener(this);
        findViewById(R.id.tvBook).setOnClickListener(this);
        ivArtist = findViewById(R.id.ivArtist);
        tvName = findViewById(R.id.tvName);
        tvCategory = findViewById(R.id.tvCategory);
        tvLocation = findViewById(R.id.tvLocation);
        tvPrice = findViewById(R.id.tvPrice);
        tvServices = findViewById(R.id.tvServices);
        artist_id = getIntent().getStringExtra("artist_id");
        getArtist();
    }

    private void getArtist() {
        // Reads the user that BaseActivity stores under user_dto; getUser_id() is called on it
        // directly, so a user must be stored before this screen opens.
        UserDTO userDTO = SharedPrefrence.getInstance(this).getParentUser("user_dto");
        HashMap<String, String> params = new HashMap<>();
        params.put("artist_id", artist_id);
        params.put("user_id", userDTO.getUser_id());
        // Dismissed at the start of the callback, whatever the outcome.
        ProjectUtils.showProgressDialog(this, true, getResources().getString(R.string.please_wait));
        new HttpsRequest("getArtistByid", params, this).stringPost("ArtistProfileView", new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                ProjectUtils.pauseProgressDialog();
                if (!flag) {
                    ProjectUtils.showToast(ArtistProfileView.this, msg);
                    return;
                }
                try {
                    // A reply with no data object, or one Gson cannot map, throws here and is only
                    // logged, leaving the views empty and the buttons inactive.
                    artistDetailsDTO = new Gson().fromJson(response.getJSONObject("data").toString(), ArtistDetailsDTO.class);
                    showData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showData() {
        // The placeholder shows while the image loads or if it fails.
        Glide.with(this).load(artistDetailsDTO.getImage()).placeholder(R.drawable.dummyuser_image).into(ivArtist);
        tvName.setText(artistDetailsDTO.getName());
        tvCategory.setText(artistDetailsDTO.getCategory_name());
        tvLocation.setText(artistDetailsDTO.getLocation());
        // Example: a price of "25" shows as "$25".
        tvPrice.setText("$" + artistDetailsDTO.getPrice());
        StringBuilder services = new StringBuilder();
        for (ProductDTO productDTO : artistDetailsDTO.getProducts()) {
            // Each service becomes one line such as "Haircut  30min  $15"; trim() then removes the
            // newline after the last line.
            services.append(productDTO.getProduct_name()).append("  ").append(productDTO.getDuration_time())
                    .append("min  $").append(productDTO.getPrice()).append('\n');
        }
        tvServices.setText(services.toString().trim());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.m_ivBack:
                onBackPressed();
                break;
            case R.id.tvGallery:
                if (artistDetailsDTO != null) {
                    Intent gallery = new Intent(this, ViewGallery.class);
                    // This works because the DTO and the ProductDTO and GalleryDTO objects it
                    // holds are all Serializable.
                    gallery.putExtra("artist_dto", artistDetailsDTO);
                    startActivity(gallery);
                }
                break;
            case R.id.tvBook:
                if (artistDetailsDTO != null) {
                    Intent book = new Intent(this, BookingActivity.class);
                    // Only the id and name are passed, not the services already loaded here.
                    book.putExtra("artist_id", artist_id);
                    book.putExtra("artist_name", artistDetailsDTO.getName());
                    startActivity(book);
                }
                break;
        }
    }
}
