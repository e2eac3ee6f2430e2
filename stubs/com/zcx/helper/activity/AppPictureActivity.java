// Stand-in for the zcx helper framework: the older name of the picture activity base.
package com.zcx.helper.activity;

public class AppPictureActivity extends AppV4PictureActivity {
}
