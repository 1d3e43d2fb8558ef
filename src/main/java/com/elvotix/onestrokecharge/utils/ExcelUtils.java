/*
 * Exports account entries from a database cursor into an .xls workbook built with Apache POI,
 * saves it under the public Documents directory and opens a share chooser for it. saveToExcel
 * writes a header row, then turns each qualifying cursor row into a string array. The column
 * layout of that array depends on the user count and on whether a login session key is set, and
 * building it looks up asset, category and nickname data. writeFile then names the file by
 * timestamp, writes it, asks the media scanner to index it and hands it to shareFile, which picks
 * a FileProvider or file URI by SDK level.
 */
package com.elvotix.onestrokecharge.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.SparseArray;

import anet.channel.util.StringUtils;

import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.entitys.AccountDetailData;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONException;

public class ExcelUtils {
	public static final String SUFFIX = ".xls";// 后缀名

	private static Context mycontext;

	private static HSSFWorkbook createWorkbook() {
		return new HSSFWorkbook();
	}

	/**
	 * Supplies the asset name, remark and last card digits for each row's payType.
	 */
	private DBUtils dbUtils = new DBUtils();

	/**
	 * 保存excel文件到手机内存
	 */
	public void saveToExcel(final Context context, Cursor cursor, String[] heads, int userNum) {
		mycontext = context.getApplicationContext();
		HSSFWorkbook wb = createWorkbook();
		// Header cells and data cells both take the FIRST_ROW style, which is bold, 14pt and
		// centred.
		SparseArray<CellStyle> map = creatCellStyles(wb);
		Sheet sheet = wb.createSheet();
		Row row = sheet.createRow(0);
		row.setHeightInPoints(60);
		// 　写表头数据
		for (int i = 0; i < heads.length; i++) {
			Cell cell = row.createCell(i);
			cell.setCellStyle(map.get(FIRST_ROW));
			cell.setCellValue(heads[i]);
		}

		// 写内容数据
		HSSFCellStyle cellStyle = wb.createCellStyle();
		HSSFFont cellFont = wb.createFont();    //    设置样式
		cellFont.setUnderline((byte) 1);    //    下划线
		cellFont.setColor((short) 12);    //    设置为蓝色
		cellStyle.setFont(cellFont);
		// Row 0 holds the headers, so data rows start at 1; rowIndex advances only for rows that
		// pass the filter below, so skipped cursor rows leave no gaps in the sheet.
		int rowIndex = 1;
		// Iteration starts from the cursor's current position, so a fresh cursor at position -1
		// yields every row.
		while (cursor.moveToNext()) {
			StringBuilder imgNet = new StringBuilder();
			String selectDate = cursor.getString(cursor.getColumnIndex("selectDate"));
			cursor.getString(cursor.getColumnIndex("createDate"));
			String type = cursor.getString(cursor.getColumnIndex("type"));
			int cateId = cursor.getInt(cursor.getColumnIndex("cateId"));
			String netImgPath = cursor.getString(cursor.getColumnIndex("netImgPath"));	//	网络图片
			int uid = cursor.getInt(cursor.getColumnIndex("userId"));
			// && binds tighter than ||, so a row is exported when type is non-blank or cateId is
			// non-zero; e.g. type null with cateId 3 still qualifies.
			if (null != type && type.trim().length() != 0 || cateId != 0) {
				AccountDetailData basDetail = new AccountDetailData();
				basDetail.setId(cursor.getString(cursor.getColumnIndex("uid")));
				Double money = cursor.getDouble(cursor.getColumnIndex("money"));
				basDetail.setMoney(money);
				basDetail.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
				basDetail.setChargeId(cursor.getString(cursor.getColumnIndex("chargeId")));
				// isRevenue 0 marks an expense (isPay true) and any other value marks income; this
				// drives the 支出/收入 column.
				basDetail.setIsPay(cursor.getInt(cursor.getColumnIndex("isRevenue")) == 0);
				basDetail.setPayType(cursor.getInt(cursor.getColumnIndex("payType")));
				basDetail.setDate(Tools.strToDateInt(selectDate));

				try {
					if (null != netImgPath && !netImgPath.isEmpty()) {
						JSONArray netArray = new JSONArray(netImgPath);
						for (int i = 0; i < netArray.length(); i++) {
							String imgnet = netArray.getString(i);
							if (imgnet.contains("http://") || imgnet.contains("https://")) {
								imgNet.append(imgnet).append("\r\n");
							} else {
								imgNet.append("http://").append(imgnet).append("\r\n");
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				basDetail.setImgPathNet(imgNet.toString());
				cursor.getString(cursor.getColumnIndex("actionType"));
				// The result is read as index 0 name, 1 remark and 2 last card digits, so it must
				// hold at least three entries.
				String[] asserts = dbUtils.getAccountAssetsInfo(String.valueOf(basDetail.getPayType()));
				String assertName = asserts[0];
				String assertRemark = asserts[1];
				String assertlastNum = asserts[2];

				// The card tail and the remark are appended in that order, e.g. name Bank, tail
				// 1234, remark salary gives Bank(卡号后四位:1234)(备注:salary).
				if (null != assertlastNum && !StringUtils.isBlank(assertlastNum)) {
					assertName += "(卡号后四位:" + assertlastNum + ")";
				}

				if (null != assertRemark && !StringUtils.isBlank(assertRemark)) {
					assertName += "(备注:" + assertRemark + ")";
				}

				String categoryName = "";
				if (Constants.CategoryDatas.containsKey(type)) {
					categoryName = Constants.CategoryDatas.get(type).getName();
				}
				// The nickname is looked up only for multi-user exports, keyed by the row's userId
				// widened to long.
				String nickname = userNum > 1 ? Constants.UserInfos.get((long) uid).getNickname() : "";
				String[] localArray;
				// An empty loginSessionKey selects the offline layout without the image column;
				// with a session key, the joined image URLs are added as the last column. A
				// multi-user export prepends the nickname, shifting every other column one place
				// to the right.
				if (Constants.loginSessionKey.length() == 0) {
					if (userNum > 1) {
						//	家庭版
						localArray = new String[]{nickname, selectDate, assertName, basDetail.isPay() ? "支出" : "收入", categoryName, money + "", basDetail.getRemark()};
					} else {
						localArray = new String[]{selectDate, assertName, basDetail.isPay() ? "支出" : "收入", categoryName, money + "", basDetail.getRemark()};
					}
				} else {
					//	网络版
					if (userNum > 1) {
						//	家庭版
						localArray = new String[]{nickname, selectDate, assertName, basDetail.isPay() ? "支出" : "收入", categoryName, money + "", basDetail.getRemark(), basDetail.getImgPathNet()};
					} else {
						localArray = new String[]{selectDate, assertName, basDetail.isPay() ? "支出" : "收入", categoryName, money + "", basDetail.getRemark(), basDetail.getImgPathNet()};
					}
				}
				row = sheet.createRow(rowIndex);
				row.setHeightInPoints(45);

				// One cell per header is filled from localArray by index, so heads must match the
				// chosen layout in length. The image column, index 7 with a nickname and 6
				// without, is written as rich text, not a plain string.
				for (int i = 0; i < heads.length; i++) {
					Cell cell = row.createCell(i);
					cell.setCellStyle(map.get(FIRST_ROW));
					if (userNum > 1) {
						//	家庭版
						if (i == 7) {
							HSSFRichTextString filePathLink = new HSSFRichTextString(localArray[i]);
							cell.setCellValue(filePathLink);
						} else {
							cell.setCellValue(localArray[i]);
						}
					} else {
						//	个人版
						if (i == 6) {
							HSSFRichTextString filePathLink = new HSSFRichTextString(localArray[i]);
							cell.setCellValue(filePathLink);
						} else {
							cell.setCellValue(localArray[i]);
						}
					}

				}
				rowIndex++;

			}

		}
		// The workbook is saved and shared only after every cursor row has been processed.
		writeFile(wb, context);
	}

	/**
	 * Failures in creating the directory, writing or sharing are only printed; the stream is
	 * closed in finally if it was opened.
	 */
	private static void writeFile(Workbook wb, Context context) {
		// 保存文件
		StringBuilder path = new StringBuilder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath());
		FileOutputStream out = null;
		try {
			File appDir = new File(path.toString());
			if (!appDir.exists()) {
				// The return value of mkdir is ignored; if the directory can't be created, opening
				// the stream below throws and the catch handles it.
				appDir.mkdir();
			}
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HHmmss");
			// The name is yjzb_ plus the time as yyyy-MM-dd HHmmss plus .xls; two exports within
			// the same second target one path, and the later write replaces the earlier file.
			path.append(File.separator).append("yjzb_").append(format.format(new Date())).append(SUFFIX);
			out = new FileOutputStream(path.toString());
			wb.write(out);
			Uri uri = Uri.fromFile(new File(path.toString()));
			// The broadcast asks the media scanner to index the new file so other apps can see it.
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
			shareFile(context, new File(path.toString()));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}

	/**
	 * Builds styles keyed by FIRST_ROW, FIRST_COLUMN and SESOND_COLUMN; the two column keys share
	 * one style object that has a default font.
	 */
	private static SparseArray<CellStyle> creatCellStyles(Workbook wb) {
		SparseArray<CellStyle> map = new SparseArray<>();
		CellStyle style = wb.createCellStyle();
		Font font = creatFont(wb);
		font.setFontHeightInPoints((short) 14);
		font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
        /* 设置水平居中 */
		style.setFont(font);
		style.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		map.put(FIRST_ROW, style);

		style = wb.createCellStyle();
		font = creatFont(wb);
		style.setFont(font);
		map.put(FIRST_COLUMN, style);

		map.put(SESOND_COLUMN, style);
		return map;
	}

	private static Font creatFont(Workbook wb) {
		Font font = wb.createFont();

		return font;
	}

	private static final int FIRST_ROW = 0;
	private static final int FIRST_COLUMN = 1;
	private static final int SESOND_COLUMN = 2;


	/**
	 * 分享文件
	 *
	 * @param context
	 * @param file    文件
	 */
	public static void shareFile(Context context, File file) {
		// Nothing happens if the file is missing. From Android N, file URIs exposed to other apps
		// throw for apps targeting N or later, so a content URI from the FileProvider authority is
		// used; older versions use a plain file URI.
		if (file != null && file.exists()) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			Uri uri;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				uri = FileProvider.getUriForFile(App.getContext(), "com.elvotix.onestrokecharge.fileprovider", file);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			} else {
				uri = Uri.fromFile(file);
			}
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.setType("application/vnd.ms-excel");
			// setFlags replaces every earlier flag, which is why the read grant is added again on
			// the next line; NEW_TASK lets the chooser start from a non-activity context such as
			// the application context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(Intent.createChooser(intent, "分享文件"));
		}
	}

}
