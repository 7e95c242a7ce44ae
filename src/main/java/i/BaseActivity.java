package i;

import androidx.appcompat.app.AppCompatActivity;

/** The base of the newer library's screens. */
public class BaseActivity extends AppCompatActivity {
}
