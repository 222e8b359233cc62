package com.fenrilio.helper.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a picture with the camera or picks one from the album, crops it when getCrop() asks for
 * it, and hands the picture's file path to resultPhotoPath with the ImageView that started it.
 */
public abstract class AppPictureActivity extends Activity {
	private static final int	CAMERA	= 0x7101;
	private static final int	ALBUM	= 0x7102;
	private static final int	CROP	= 0x7103;
	private ImageView			view;
	private String				cameraPath;
	private String				cropPath;

	/**
	 * The folder the camera and crop pictures are written to.
	 */
	protected abstract String getCameraAbsolutePath();

	protected abstract void resultPhotoPath(ImageView view, String photoPath);

	protected Crop getCrop() {
		return new Crop();
	}

	public void startCamera(ImageView view) {
		this.view = view;
		cameraPath = newPath("camera");
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
				.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath))), CAMERA);
	}

	public void startAlbum(ImageView view) {
		this.view = view;
		startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), ALBUM);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || requestCode < CAMERA || requestCode > CROP) return;
		String path;
		try {
			path = requestCode == CAMERA ? cameraPath : requestCode == ALBUM ? albumPath(data.getData()) : cropPath;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		if (requestCode != CROP && getCrop().crop) {
			cropPath = newPath("crop");
			startActivityForResult(new Intent("com.android.camera.action.CROP")
					.setDataAndType(Uri.fromFile(new File(path)), "image/*")
					.putExtra("crop", "true")
					.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cropPath))), CROP);
		} else resultPhotoPath(view, path);
	}

	/**
	 * A file URI's path, else the media store's path of a content URI, else a copy of its stream.
	 */
	private String albumPath(Uri uri) throws IOException {
		if ("file".equals(uri.getScheme())) return uri.getPath();
		String path = null;
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) path = cursor.getString(0);
			cursor.close();
		}
		if (path != null) return path;
		path = newPath("album");
		try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(path)) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) out.write(buffer, 0, n);
		}
		return path;
	}

	private String newPath(String name) {
		return new File(getCameraAbsolutePath(), name + System.currentTimeMillis() + ".jpg").getPath();
	}

	public static class Crop {
		private boolean	crop;

		public Crop setCrop(boolean crop) {
			this.crop = crop;
			return this;
		}
	}
}
