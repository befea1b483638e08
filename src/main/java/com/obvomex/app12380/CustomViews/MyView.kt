package com.obvomex.app12380.CustomViews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class MyView : View {
    internal lateinit var paint: Paint
    internal lateinit var path: Path
    constructor(context: Context) : super(context) {
        init()
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }
    private fun init() {
        paint = Paint()
        paint.style = Paint.Style.STROKE
    }
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A new Path is built on every draw. Color and width are set again each time because both
        // draws share one Paint.
        path = Path()
        paint.color = Color.RED
        paint.strokeWidth = 3f
        path.moveTo(50F, 50F) // MOVE TO START POINT
        // APPLY BIEZIER CURVE MAKE CUSTOM PATH
        path.cubicTo(300F, 50F, 100F, 400F, 400F, 400F)
        canvas.drawPath(path, paint) //DRAW A CURVE
        // Without this reset, the gray draw below would stroke the curve again along with the
        // lines.
        path.reset() //RESET FROM LAST PATH
        // The gray lines join the same four points given to cubicTo, so they show the curve's
        // control polygon.
        paint.color = Color.GRAY //SET NEW PAINT COLOR
        paint.strokeWidth = 1f
        path.moveTo(50F, 50F) // MOVE TO START POINT
        path.lineTo(300F, 50F) // APPLY CORDINATE X & Y TO MAKE A PATH
        path.lineTo(100F, 400F) // APPLY CORDINATE X & Y TO MAKE A PATH
        path.lineTo(400F, 400F) // APPLY CORDINATE X & Y TO MAKE A PATH
        canvas.drawPath(path, paint)
    }
}
