/*
 * Encodes and decodes short strings in two steps: every value is bit-inverted, and the sequence is
 * reordered by repeated row-to-column transposes. secretBinaryCode encodes a string and logs the
 * values, while secretBinaryDecode turns values back into a String. Both go through the same
 * static work buffers, so each call overwrites the previous call's data.
 */
package jp.co.selmedex.PRJAID;

import android.util.Log;

public class Security {

	private static final String TAG = "Security";

	public static int gDataLength=0;
	/**
	 * These sizes cap inputs at 512 values and each transpose at 256 rows or columns.
	 */
	public static int[] gData=new int[512];
	public static int[] gDataZero=new int[512];
	public static byte[] ret=new byte[512];
	public static int[][] buf=new int[256][256];
	public static int[][] bufZero=new int[256][256];


	public static String secretBinaryDecode(int data[],int shuffleCnt) {
		System.arraycopy(gDataZero, 0, gData, 0, gDataZero.length);

		gDataLength=data.length;
		for(int i=0;i<gDataLength;i++) {
			gData[i]=~data[i];
		}
		dataShuffleDecode(gData,gDataLength,shuffleCnt);
		for(int i=0;i<gDataLength;i++) {
			ret[i]=(byte)gData[i];
		}

		String rets=new String(ret, 0, gDataLength);

		Log.d("#######","##################");
		Log.d("#######","復号化テキスト = "+rets);
		Log.d("#######","##################");


		return rets;
	}

	public static void secretBinaryCode(String data,int shuffleCnt) {
		Log.d("secretBinaryCode","元データ = "+data);
		Log.d("secretBinaryCode","シャッフル回数 = "+shuffleCnt);

		System.arraycopy(gDataZero, 0, gData, 0, gDataZero.length);

		gDataLength=data.getBytes().length;
		for(int i=0;i<gDataLength;i++) {
			gData[i]=(int)data.charAt(i);
		}
		dataShuffle(gData,gDataLength,shuffleCnt);
		for(int i=0;i<gDataLength;i++) {
			gData[i]=~gData[i];
		}

		Log.d("secretBinaryCode","変換後 = {");
		for(int i=0;i<gDataLength;i++) {
			Log.d("secretBinaryCode","\t\tdata[ "+i+" ] = "+gData[i]+", ");
		}
		Log.d("secretBinaryCode","}");
	}


	/**
	 * One pass writes the values in rows of r=max/split and reads them back by column, then
	 * repeats with split one smaller, down to 2. With max 6 and split 2, r is 3 and the order 0..5
	 * becomes 0,3,1,4,2,5; the max%split trailing values stay in place.
	 */
	public static void dataShuffle(int[] data,int max,int split) {
		for(int i=0;i<256;i++) System.arraycopy(bufZero[i], 0, buf[i], 0, 256);
		int r;
		int mod;
		int cnt=0;

		r=max/split;
		mod=max%split;

		cnt=0;
		for(int i=0;i<split;i++)
			for(int j=0;j<r;j++)
				buf[i][j]=data[cnt++];

		cnt=0;
		for(int i=0;i<r;i++)
			for(int j=0;j<split;j++)
				data[cnt++]=buf[j][i];


		split--;
		if(split>1) dataShuffle(data,max,split);

	}

	public static void dataShuffleDecode(int[] data,int max,int shufCount) {
		dataShuffleDecode(data,max,2,shufCount);
	}

	/**
	 * Undoes dataShuffle by running the inverse transposes in reverse order, with split counting
	 * up from 2 to maxsplit; 0,3,1,4,2,5 with split 2 returns to 0..5.
	 */
	public static void dataShuffleDecode(int[] data,int max,int split,int maxsplit) {
		for(int i=0;i<256;i++) System.arraycopy(bufZero[i], 0, buf[i], 0, 256);
		int r;
		int mod;
		int cnt=0;

		r=max/split;
		mod=max%split;

		cnt=0;
		for(int i=0;i<r;i++)
			for(int j=0;j<split;j++)
				buf[j][i]=data[cnt++];

		cnt=0;
		for(int i=0;i<split;i++)
			for(int j=0;j<r;j++)
				data[cnt++]=buf[i][j];

		split++;
		if(split<=maxsplit) dataShuffleDecode(data,max,split,maxsplit);

	}



}
