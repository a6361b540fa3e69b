/*
 * Draws an intraday net-worth chart: a framed dashed grid with session start and end times, a
 * blue-filled curve of percent changes, price and percent scales on both sides, and a crosshair
 * with value boxes at a selected point. Each point is a HashMap whose key "1" holds an HH:mm time
 * and key "2" a percent change, which formatPriceByRate turns into a price using netWorthBase.
 * drawGrid sets scale, drawCurve sets the symmetric maxValue/minValue range, and drawOverlay sets
 * timeOffset. drawLabels reads all three, so they must run in that order. setDataList and
 * drawCurve both lock dataList while replacing or scanning it.
 */
package com.elveza.android.fund.ui.paintview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.elveza.android.fund.ui.BaseChartView;
import com.elveza.android.smb.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 净值曲线
 */
public class NetWorthPaintView extends BaseChartView{	
	
    /**
     * Pixel length from the plot's left edge to the x position of the last point's time within the
     * session. drawOverlay sets it and drawLabels reuses it, so the crosshair lines up with the
     * curve.
     */
    public float timeOffset = 0;	    //最后一个数据点的横轴坐标长度
    /**
     * USA session start and end in summer. The end falls after midnight, which timeToMinuteOfDay
     * handles by pushing one-digit hours to the next day.
     */
    private final String[] summerTimes = {"21:30","04:30"};		    //美股夏令时间
    /**
     * Winter counterpart of summerTimes, one hour later at both ends.
     */
    private final String[] winterTimes = {"22:30","05:30"}; 	    //美股冬令时间
    
    /**
     * Selects the session layout: "HK", "USA" or "CN". drawOverlay treats any other value like
     * "CN", while initBitmap then draws no time labels.
     */
    public String market = ""; //市场
    /**
     * Only "WINTER" selects winter hours; any other value, including the empty default, selects
     * summer hours.
     */
    public String season = "";	//夏冬令时	
    /**
     * Set true when drawLabels draws a crosshair and reset to false at the start of each drawGrid.
     */
    public boolean moving;		    //手指滑动但未抬起标志 
    /**
     * Top of the vertical range in percent, after drawCurve's symmetric adjustment.
     */
    private float maxValue;			//分时的最大值
    /**
     * Bottom of the vertical range, always the negative of maxValue once drawCurve has run on a
     * non-empty list.
     */
    private float minValue;			//分时的最小值
    /**
     * Base price that percent changes are applied to in formatPriceByRate. It is also shown
     * directly as the middle left scale label.
     */
    public float netWorthBase; //基准值
	/**
	 * Largest percent change before drawCurve mirrors the range, used to start the fill gradient
	 * at the curve's real peak.
	 */
	private float originalMax; //调整前的最大值
    
	/**
	 * Points as HashMaps: key "1" is an HH:mm time string and key "2" a percent change string. It
	 * is also the lock for setDataList and drawCurve; setDataList refills it in place, so the lock
	 * object stays the same.
	 */
	public ArrayList dataList = new ArrayList();
	
    public boolean getIsMove(){
        return moving;
    }

    
    /**
     * Reserves left and right margins as wide as the sample price label "0.00元" at the mid text
     * size. drawGrid measures the same width again on each pass.
     */
    public NetWorthPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_mid));
        marginLeft = paint.measureText("0.00元");
    }

	/**
	 * 画grid
	 * @param canvas Canvas
	 **/
    @Override
    public void drawGrid(Canvas canvas) {
    	// Cleared on every redraw; drawLabels sets it again only when a crosshair is drawn.
    	moving = false;
    	// A fresh Paint drops any shader or path effect left over from the previous pass.
    	paint = new Paint();
    	paint.setColor(getResources().getColor(R.color.paintview_frame_bg));
    	paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_mid));
        marginLeft = paint.measureText("0.00元");
    	Paint.FontMetrics fm = paint.getFontMetrics();
    	// Height of one text row. The plot stops this far above the bottom so the time labels fit
    	// below it.
    	float textHeight = (float) Math.ceil(fm.descent - fm.top);
    	// Plot height in pixels that every later y coordinate is measured within; viewHeight 300
    	// and textHeight 20 give 280.
    	scale = viewHeight-textHeight;
        canvas.drawRect(0, 0, viewWidth, viewHeight, paint);

        paint.setColor(getResources().getColor(R.color.paint_frame_line));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(marginLeft, 0, viewWidth - marginLeft - 1, scale-1, paint);
        paint.setColor(getResources().getColor(R.color.paint_frame_line));
        // Dashes of 5 px on and 5 px off for the inner grid lines. The effect stays on paint until
        // paint is replaced below.
        DashPathEffect dashPath = new DashPathEffect(new float[]{5,5,5,5}, 1);
        paint.setPathEffect(dashPath);
        //画横线
        float[] f={
            (float) scale/4,   
            (float) scale/2,
            (float)scale*3/4
        };

        // Three dashed horizontals split the plot into quarters, the same y positions where
        // drawOverlay places the scale labels.
        int flen = f.length;
        for(int i=0; i< flen; i++){
            canvas.drawLine(marginLeft, f[i], viewWidth - marginLeft - 1, f[i], paint);
        }
        //画竖线
        float[] l={
            (float)(viewWidth - marginLeft*2)/4+marginLeft, 
            (float)(viewWidth - marginLeft*2)*2/4+marginLeft,
            (float)(viewWidth - marginLeft*2)*3/4+marginLeft
        };
        // Three verticals split the width between the margins into quarters.
        int llen = l.length;
        for(int i=0; i < llen; i++){
            canvas.drawLine(l[i], 0, l[i], scale, paint);
        }
        // New paint for the small black time labels, so the text does not inherit the dash effect.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
        paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_small));
        paint.setColor(Color.BLACK);
        initBitmap();
    }

    /**
     * 画画布底部的文字
     */
    private void initBitmap(){
    	//绘制底部文字
    	Paint.FontMetrics fm = paint.getFontMetrics();
		// Draws the session start time at the left margin and the end time near the right margin.
		// It draws on the view's canvas field, not on drawGrid's parameter, with the baseline a
		// quarter row above the bottom.
		float textHeight = (float) Math.ceil(fm.descent - fm.top);
		// HK shows 09:30 to 16:00 whichever season is set.
		if(market.equals("HK")){
			if(season.equals("WINTER")){
				this.canvas.drawText("09:30", marginLeft, viewHeight-(textHeight/4), paint);
				// Right-aligns the end label by subtracting the measured width of the sample
				// "09-29" as the label width.
				this.canvas.drawText("16:00", viewWidth-paint.measureText("09-29")-marginLeft, viewHeight-(textHeight/4), paint);
			}else{
				this.canvas.drawText("09:30", marginLeft, viewHeight-(textHeight/4), paint);
				this.canvas.drawText("16:00", viewWidth-paint.measureText("09-29")-marginLeft, viewHeight-(textHeight/4), paint);
			}
		}else if(market.equals("USA")){
			// These hours match winterTimes and summerTimes, which place the curve's points.
			if(season.equals("WINTER")){
				this.canvas.drawText("22:30", marginLeft, viewHeight-(textHeight/4), paint);
				this.canvas.drawText("05:30", viewWidth-paint.measureText("09-29")-marginLeft, viewHeight-(textHeight/4), paint);
			}else{
				this.canvas.drawText("21:30", marginLeft, viewHeight-(textHeight/4), paint);
				this.canvas.drawText("04:30", viewWidth-paint.measureText("09-29")-marginLeft, viewHeight-(textHeight/4), paint);
			}
		}else if(market.equals("CN")){
			this.canvas.drawText("09:30", marginLeft, viewHeight-(textHeight/4), paint);
			this.canvas.drawText("15:00", viewWidth-paint.measureText("09-29")-marginLeft, viewHeight-(textHeight/4), paint);
		}
    }


    /**
     * 计算纵轴的最大值和最小值
     * @param canvas Canvas
     **/
    @Override
    public void drawCurve(Canvas canvas) {

        // Draws nothing; it only scans dataList for the range of percent changes. On an empty list
        // it returns early and leaves the previous range in place.
        if(dataList == null || dataList.size() == 0)
            return;
        synchronized (dataList) {
            // Starts at the extremes so the first point replaces both bounds.
            maxValue = -Integer.MAX_VALUE;
            minValue = Integer.MAX_VALUE;
            //遍历求得分时数据中的最高收益率，最低收益率
            for (Object p0 : dataList) {
                HashMap map = (HashMap)p0;
                // Throws if a point lacks key "2" or holds a non-numeric value.
                float value = Float.parseFloat((String) map.get("2"));
                if(value > maxValue)
                    maxValue  = value;
                if(value < minValue)
                    minValue = value;
            }
        }

        //以零轴为中心对称取最大值和最小值
        originalMax = maxValue;
        // Mirrors the range around zero so 0% sits at mid height, on the middle grid line beside
        // the base price label. Example: max 1.2 and min -0.5 give -1.2..1.2; max 0.5 and min -0.8
        // give -0.8..0.8.
        if(Math.abs(maxValue) > Math.abs(minValue)){
            minValue = -maxValue;
        }else if(Math.abs(maxValue) == Math.abs(minValue)){
            // Equal magnitudes widen by 0.01 so the range is never zero; a flat series at 0 gives
            // -0.01..0.01.
            maxValue = (float) (Math.abs(maxValue) + 0.01);
            minValue = -maxValue;
        }else{
            maxValue = -minValue;
        }
    }




    /**
     * 画曲线
     * @param canvas Canvas
     **/
    @Override
    public void drawOverlay(Canvas canvas) {
        if(dataList == null || dataList.size() == 0)
            return;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth((float) 1.8);
        Path path = new Path();


        paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_mid));
        // Measured like marginLeft, so the curve's x positions match the crosshair in drawLabels.
        float labelWidth = paint.measureText("0.00元");


    float startX = labelWidth+1;
    // A point's y is scale minus scaleValue of its distance above minValue over the full range.
    float startY = scale-scaleValue(Float.parseFloat((String) ((HashMap) dataList.get(0)).get("2")) - minValue, maxValue - minValue);
    // Kept so the fill path can close back to the first point.
    float firstY = startY;

    paint.setDither(true);

    // timeOffset is the x length of the last point's time. Any market other than HK or USA is
    // handled as CN.
    if (market.equals("HK")) {
        timeOffset = hkXPosition((String)((HashMap) dataList.get(dataList.size()-1)).get("1"));
    }else if (market.equals("USA")) {
        if (season.equals("WINTER")) {
            timeOffset = xPositionInRange((String)((HashMap) dataList.get(dataList.size()-1)).get("1"),winterTimes);
        } else {
            timeOffset = xPositionInRange((String)((HashMap) dataList.get(dataList.size()-1)).get("1"),summerTimes);
        }
    } else {
        timeOffset = cnXPosition((String)((HashMap) dataList.get(dataList.size()-1)).get("1"));
    }
    float endX = 0;
        float endY = 0;
        for(int i = 0; i < dataList.size(); i++){
            // Spaces points evenly rather than by their own times. With 4 points and timeOffset
            // 200, x is labelWidth+1 plus 0, 50, 100 and 150, so the last point lands one step
            // short of timeOffset.
            endX = (labelWidth + ((float)i)*timeOffset/dataList.size()) + 1;
            endY = scale - scaleValue(Float.parseFloat((String) ((HashMap) dataList.get(i)).get("2")) - minValue, maxValue - minValue);
            paint.setColor(getResources().getColor(R.color.paint_coordinate_text));
        if(i < 0){
            canvas.drawLine(startX, startY, endX, startY, paint);
        }else{
            // The path starts at the first point and follows every later one, while drawLine
            // strokes each segment from the previous point.
            if(i == 0)
                path.moveTo(startX,startY);
            else
                path.lineTo(endX, endY);
            canvas.drawLine(startX, startY, endX, endY, paint);
            startX = endX;
            startY = endY;

        }
    }
    // Closes the outline down to the plot bottom and back to the first point, forming the area
    // under the curve.
    path.lineTo(endX, scale);
    path.lineTo(labelWidth,scale);
    path.lineTo(labelWidth,firstY);
    path.close();


    // 255 shades of one blue whose alpha falls from 255 to 1, so the fill fades toward the bottom.
    int[] colors = new int[255];
    for(int i=0;i<colors.length;i++){
        colors[i]=Color.argb(255-i, 61, 138, 220);
    }
    // Starts the gradient at the height of the unmirrored peak, so the most opaque colour sits at
    // the curve's top rather than at the top of the mirrored range.
    float h = scaleValue(originalMax - minValue, maxValue - minValue);
    shader = new LinearGradient(0, scale - h, 0, scale, colors, null, Shader.TileMode.REPEAT);
    paint.setShader(shader);
    // The new Paint keeps the default FILL style, so the enclosed area is filled.
    canvas.drawPath(path, paint);
    paint.setShader(null);


    paint.setAntiAlias(true);
        paint.setStrokeWidth((float) 1.3);
        paint.setColor(Color.BLACK);

        // If any scale label would exceed six characters, switches to the smallest text size to
        // fit the margin. drawLabels repeats the same test.
        if(formatPriceByRate(maxValue).length() > 6 || formatPriceByRate(minValue).length() > 6 || formatPercent(String.valueOf(maxValue)).length() > 6 ||
        formatPercent(String.valueOf(minValue)).length() > 6){
            paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_smallest));
        }else{
            paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_small));
        }
        
        //计算在额外空间显示Y轴刻度文字
        float[] heights={
            maxValue, 
        	(maxValue+(maxValue+minValue)/2)/2,
        	netWorthBase,
        	(minValue+(maxValue+minValue)/2)/2,
        	minValue
            };
        
        // 将左侧净值数据保留字符到小数点后四位
        String s[] = {
        		formatPriceByRate(heights[0]),
        		formatPriceByRate(heights[1]),
        		formatPriceText(String.valueOf(heights[2])),
        		formatPriceByRate(heights[3]),
        		formatPriceByRate(heights[4])
        };
        
        // Left labels run down at 0, 1/4, 1/2, 3/4 and all of scale. Because the range is
        // symmetric, (maxValue+minValue)/2 is 0, so the second and fourth values are half of
        // maxValue and minValue. The middle value is netWorthBase itself, already a price, so it
        // is formatted without a rate.
        int hslen = heights.length;
        int space = 0;
        for(int index = 0; index < hslen; index++){
        	 // Red above the base, black for the base, green below.
        	 if(index > 2){
        		 paint.setColor(Color.rgb(23, 157, 1));
        	 }else if(index == 2){
        		 paint.setColor(Color.BLACK);
        	 }else{
        		 paint.setColor(Color.RED);
        	 }
        	 
        	 // The top label's baseline is pushed down by the measured width of "元" so it stays
        	 // inside the view. Middle labels move half that to sit around their grid line, and
        	 // the bottom one sits on scale.
        	 if(index == hslen - 1){
        		 canvas.drawText(s[index], labelWidth - paint.measureText(s[index]), space, paint);  
        	 }else if(index == 0){
        		 canvas.drawText(s[index], labelWidth - paint.measureText(s[index]), ((int) paint.measureText("元")) + space, paint);  
        	 }else{
        		 canvas.drawText(s[index], labelWidth - paint.measureText(s[index]), ((int) paint.measureText("元"))/2 + space, paint);  
        	 }
        	 // space is an int, so each step truncates scale/4; scale 282 gives steps at 70, 140,
        	 // 210 and 280.
        	 space +=  (int) (scale/4);
        }
        
        //绘制右侧Y轴文字
		float[] rightHeight={
				maxValue-(maxValue+minValue)/2,
        		maxValue/2,
        		0,
        		minValue/2,
        		minValue
        		};   
		
		// 百分比保留两位
        String percent[] = {
        		formatPercent(String.valueOf(rightHeight[0])) + "%",
        		formatPercent(String.valueOf(rightHeight[1])) + "%",
        		"0.00%",
        		formatPercent(String.valueOf(rightHeight[3])) + "%",
        		formatPercent(String.valueOf(rightHeight[4])) + "%"
        };
 
        // Right labels use the same positions and colours for percent values. With the symmetric
        // range these are maxValue, half of it, 0.00%, half of minValue and minValue, drawn from
        // viewWidth - labelWidth.
        int rhslen = rightHeight.length;
        int rightSpace = 0;
        for(int index = 0; index < rhslen; index++){
        	 if(index > 2){
        		 paint.setColor(Color.rgb(23, 157, 1));
        	 }else if(index == 2){
        		 paint.setColor(Color.BLACK);
        	 }else{
        		 paint.setColor(Color.RED);
        	 }
        	
        	 if(index == rhslen - 1){
        		 canvas.drawText(percent[index], this.viewWidth-labelWidth, rightSpace, paint);  
        	 }else if(index == 0){
        		 canvas.drawText(percent[index] , this.viewWidth-labelWidth, ((int) paint.measureText("元")) + rightSpace, paint);  
        	 }else{
        		 canvas.drawText(percent[index] , this.viewWidth-labelWidth, ((int) paint.measureText("元"))/2 + rightSpace, paint);  
        	 }
        	 
        	 rightSpace += (int) (scale/4);
        }
    }

    

    /**
     * 绘制指针上各个label
     * @param canvas Canvas
     **/
    @Override
    public void drawLabels(Canvas canvas) {
        // Draws the crosshair for the selected point index held by the base class. An index of -1
        // or an empty list draws nothing.
        if(dataList == null || index == -1 || dataList.size() == 0)
            return;
        moving = true;
        paint.setAntiAlias(true);
        paint.setStrokeWidth((float) 1.3);
        paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_mid));
        if (dataList != null) {
            // Uses the curve's x formula, marginLeft + 1 + timeOffset*index/size; index 2 of 4
            // with timeOffset 200 gives marginLeft + 101.
            float textOffset = 1f + timeOffset*index/dataList.size();//计算横轴坐标距离屏幕最左边的位置
            textOffset = marginLeft + textOffset;

            paint.setColor(getResources().getColor(R.color.paint_frame_line));
            Paint.FontMetrics fm = paint.getFontMetrics();
    		float textHeight = (float) Math.ceil(fm.descent - fm.top);
            
            //垂直
            if(textOffset>marginLeft){
            	canvas.drawLine(textOffset, 1, textOffset, scale, paint);
            }
            //水平
            Paint linePaint = new Paint();
            linePaint.setColor(getResources().getColor(R.color.paint_frame_line));
            // y of the selected point, computed as in drawOverlay.
            float yOffset = (scale - scaleValue(Float.parseFloat((String) ((HashMap) dataList.get(index)).get("2")) - minValue, maxValue - minValue));
            if(textOffset>marginLeft){
            	canvas.drawLine(marginLeft + 1, yOffset, viewWidth - marginLeft, yOffset, linePaint);
            }
            
	        paint.setColor(getResources().getColor(R.color.paint_coordinate_bg));
	        // Clamps the side boxes' y. Near the top it is lowered to half a text row so the box
	        // is not cut off. Near the bottom it is raised only when the crosshair lies within 1.5
	        // margins of the left edge or inside the right margin.
	        if(yOffset<textHeight/2){
	    		yOffset = textHeight/2;
	    	}else if(yOffset > scale-textHeight/2 && textOffset < marginLeft + marginLeft/2 || yOffset > scale-textHeight/2 && textOffset > viewWidth - marginLeft){
	    		yOffset = scale-textHeight/2;
	    	}
	        
	        //左标签框
	        shader = new LinearGradient(0, yOffset - textHeight / 2, 0, yOffset + textHeight / 2, coordinateColors, null, Shader.TileMode.REPEAT);
	        // coordinateColors from the base class shades both side boxes, each one text row high
	        // and one margin wide.
	        paint.setShader(shader);
	        canvas.drawRoundRect(new RectF(0, yOffset - textHeight / 2, marginLeft, yOffset + textHeight / 2), textHeight / 8, textHeight / 8, paint);
	        
	        //右边标签框
	        canvas.drawRoundRect(new RectF(viewWidth - marginLeft, yOffset - textHeight / 2, viewWidth, yOffset + textHeight / 2), textHeight / 8, textHeight / 8, paint);
	        
	        //底部标签框
	        shader = new LinearGradient(0, viewHeight - textHeight, 0, viewHeight, coordinateColors, null, Shader.TileMode.REPEAT);
	        paint.setShader(shader);
	        // The bottom box is one margin wide, centred on the crosshair x, in the text row below
	        // the plot.
	        canvas.drawRoundRect(new RectF(textOffset - marginLeft / 2, viewHeight - textHeight, textOffset + marginLeft / 2, viewHeight), textHeight / 8, textHeight / 8, paint);
            paint.setShader(null);
            
            // Same size test as drawOverlay, so crosshair values match the scale labels.
            if(formatPriceByRate(maxValue).length() > 6 || formatPriceByRate(minValue).length() > 6 || formatPercent(String.valueOf(maxValue)).length() > 6 ||
            formatPercent(String.valueOf(minValue)).length() > 6){
                paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_smallest));
            }else{
                paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_small));
            }
            paint.setColor(getResources().getColor(R.color.paint_coordinate_text));
            // The left box shows the point's price from its rate and the right box its percent,
            // each with its baseline a third of a row below the box centre.
            canvas.drawText(formatPriceByRate(Double.parseDouble((String) ((HashMap) dataList.get(index)).get("2"))), 1,  yOffset+ textHeight / 3, paint);
			canvas.drawText(formatPercent((String) ((HashMap) dataList.get(index)).get("2")) + "%", viewWidth - marginLeft + 1, yOffset+ textHeight / 3, paint);
            paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_small));
            // Centres the time under the crosshair using the width of the sample "12:12".
            float tx = paint.measureText("12:12");
            canvas.drawText((String) ((HashMap) dataList.get(index)).get("1"),  textOffset - tx / 2, viewHeight - textHeight / 4, paint);
            linePaint.setAntiAlias(true);
            paint.setAntiAlias(false);
        }
        
    }
    
	/**
	 * 将时间转换为分钟数
	 * @param time 时间，格式为HH:mm
	 * @return 分钟数
	 */
    public float timeToMinutes(String time){
    	// Splits at the first colon and drops one leading zero from each part; "09:05" gives
    	// 9*60+5 = 545. Throws if there is no colon or the hour or minute part is empty.
    	String hour = time.substring(0, time.indexOf(":"));
		if(hour.substring(0, 1).equals("0")){
			hour = hour.substring(1);
		}
		String minutes = time.substring(time.indexOf(":") + 1);
		if(minutes.substring(0, 1).equals("0")){
			minutes = minutes.substring(1);
		}
		return Float.parseFloat(hour) *60 + Float.parseFloat(minutes);
    }
    /**
     * 处理国内市场曲线绘制
     * 
     * @param current 时间
     * @return 坐标长度
     */
    public float cnXPosition(String current) {
    	// Plot width between the margins, which a full session fills.
    	float length = viewWidth - marginLeft * 2;
    	// Morning 09:30-11:30 plus afternoon 13:00-15:00, 240 minutes in all.
    	float durantion = (timeToMinutes("11:30") - timeToMinutes("09:30")) + (timeToMinutes("15:00") - timeToMinutes("13:00"));
    	float offset = 0;
    	// Morning times count from 09:30; afternoon times add the 120 morning minutes, so "13:30"
    	// gives 150/240 of the length. Times before 09:30 or in the lunch break give 0, and times
    	// after 15:00 run past the full length.
    	if (timeToMinutes(current) >= timeToMinutes("09:30") && timeToMinutes(current) <= timeToMinutes("11:30")) {
			offset = timeToMinutes(current) - timeToMinutes("09:30");
		}else if(timeToMinutes(current) >= timeToMinutes("13:00")){
			offset = (timeToMinutes(current) - timeToMinutes("13:00")) + (timeToMinutes("11:30") - timeToMinutes("09:30"));
		}
    	return offset * length / durantion;
    }
    
    /**
     * 港股根据交易时段给出坐标点
     * @param current 时间
     * @return 坐标长度
     */
    public float hkXPosition(String current){
    	float length = viewWidth - marginLeft * 2;
    	// HK session is 09:30-12:00 (150 min) plus 13:00-16:00 (180 min), 330 in all; "14:00"
    	// gives 150+60 = 210/330 of the length.
    	float durantion = (timeToMinutes("12:00") - timeToMinutes("09:30")) + (timeToMinutes("16:00") - timeToMinutes("13:00"));
    	float offset = 0;
    	if (timeToMinutes(current) >= timeToMinutes("09:30") && timeToMinutes(current) <= timeToMinutes("12:00")) {
			offset = timeToMinutes(current) - timeToMinutes("09:30");
		}else if(timeToMinutes(current) >= timeToMinutes("13:00")){
			offset = (timeToMinutes(current) - timeToMinutes("13:00")) + (timeToMinutes("12:00") - timeToMinutes("09:30"));
		}
    	return offset * length / durantion;
    }
    
    /**
	 * 将时间转换为分钟数，一位数的小时按次日计算
	 * @param time 时间值
	 * @return 分钟数
	 */
	public float timeToMinuteOfDay(String time) {
		// Works like timeToMinutes, but hours 00 to 09, one digit once the zero is dropped, move
		// to the next day by adding 1440. This keeps sessions that cross midnight increasing:
		// "21:30" is 1290 and "04:30" is 1710.
		String hour = time.substring(0, time.indexOf(":"));
		if(hour.substring(0, 1).equals("0")){     
			hour = hour.substring(1);
		}
		String minutes = time.substring(time.indexOf(":") + 1);
		if(minutes.substring(0, 1).equals("0")){
			minutes = minutes.substring(1);
		}
		if(hour.length() == 1) {
			return Float.parseFloat(hour) *60 + Float.parseFloat(minutes) + 24*60;
		}else {
			return Float.parseFloat(hour) *60 + Float.parseFloat(minutes);
		}
	}
  
	/**
	 * 美股则根据市场给出坐标点
	 * @param current 时间
	 * @param times 夏令冬令时
	 * @return 坐标长度
	 */
    public float xPositionInRange(String current, String[] times) {
		float length = viewWidth - marginLeft * 2;
		// Both seasons span 420 minutes. In summer, "23:00" gives 1380 - 1290 = 90, so 90/420 of
		// the length. Times outside the range give a negative or over-long offset.
		float durantion = timeToMinuteOfDay(times[1]) - timeToMinuteOfDay(times[0]);
		float offset = timeToMinuteOfDay(current) - timeToMinuteOfDay(times[0]);
		return offset * length / durantion;
	}
    
    public String formatPriceByRate(double data){ 
    	DecimalFormat mdf = new DecimalFormat("##0.0000"); 
        // Turns a percent change into a price: netWorthBase 1.25 and rate 2 give 1.25*1.02 =
        // 1.275, shown as "1.2750".
        return mdf.format(netWorthBase*(1+data*0.01));
    }

	/**
	 * 格式化百分比
	 * @param value
	 * @return
	 */
	public String formatPercent(String value){
		DecimalFormat mdf = new DecimalFormat("##0.00"); 
		// Two decimals with at least one integer digit: "0.5" becomes "0.50". Throws on null or
		// non-numeric input.
		return mdf.format(Float.parseFloat(value));
	}
	
	
	/**
	 * 基准值小数位保留4位
	 * @param value
	 * @return
	 */
	private String formatPriceText(String value){
		DecimalFormat mdf = new DecimalFormat("##0.0000"); 
		// Same as formatPercent but with four decimals, used for the base price.
		return mdf.format(Float.parseFloat(value));
	}
	
	/**
	 * 设置分时数据
	 * 
	 * @param list
	 */
	public void setDataList(List list) {
		// Locks the list so this replacement does not interleave with drawCurve's scan. The list
		// is cleared and refilled in place rather than reassigned.
		synchronized (dataList) {
			if (dataList != null || dataList.size() > 0)
				dataList.clear();
			dataList.addAll(list);
		}
	}
}
