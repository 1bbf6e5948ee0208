package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: an AppCompat activity on the app's theme (Theme.Location).
 */
public class BaseActivity extends AppCompatActivity {
}
