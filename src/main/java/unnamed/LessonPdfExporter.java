/*
 * Runs one of three background tasks for a lesson and an export context, chosen by label. Label 0
 * sorts the context's items, removes the lesson's id from its id set and merges a range into the
 * items. Label 1 loads the lesson's notes, plans score rows and renders them to a paged PDF in the
 * cache's lesson_exports directory. Any other label writes the lesson with its saved notes there
 * as JSON. invoke first calls create, which copies label, lesson and context onto a new instance
 * bound to the given continuation, then runs invokeSuspend on that copy with Unit.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import br.com.dalvelio.classicdrum.MainActivity;

import com.ralvaria.kolb_general.sequencer.SequencerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.UUID;

public final class LessonPdfExporter extends ContinuationBase implements RequestInvoker {
  /**
   * Picks the task in create, invoke and invokeSuspend: 0 for the sort and merge, 1 for the PDF
   * export, any other value for the JSON export.
   */
  public final byte label;
  public final ExportContext exporter;
  public final LessonItem2 lesson;
  
  /**
   * Builds the PDF-export variant; this constructor always sets label 1.
   */
  public LessonPdfExporter(LessonItem2 lesson, ExportContext exporter, Continuation2 continuation) {
    super(2, continuation);
    label = 1;
    this.lesson = lesson;
    this.exporter = exporter;
  }
  
  /**
   * Ignores obj and returns a new instance with the same label, lesson and context, bound to the
   * given continuation. Every label other than 0 and 1 is rebuilt as 2, which still selects the
   * JSON task.
   */
  @Override
  public final Continuation2 create(Object obj, Continuation2 continuation) {
    byte label = this.label;
    LessonItem2 lesson = this.lesson;
    ExportContext exporter = this.exporter;
    switch(label) {
      default:
        return new LessonPdfExporter(exporter, lesson, continuation, (byte) 2);
      case 0:
        return new LessonPdfExporter(exporter, lesson, continuation, (byte) 0);
      case 1:
        return new LessonPdfExporter(lesson, exporter, continuation);
    }
  }
  
  /**
   * Label 0 discards invokeSuspend's result and returns Unit; the other labels return it as is,
   * which is a File, null or Unit.
   */
  @Override
  public final Object invoke(Object obj, Object obj2) {
    byte label = this.label;
    Unit unit = Unit.INSTANCE;
    switch(label) {
      default:
        return ((LessonPdfExporter) create((Scope) obj, (Continuation2) obj2)).invokeSuspend(unit);
      case 0:
        ((LessonPdfExporter) create((Scope) obj, (Continuation2) obj2)).invokeSuspend(unit);
        return unit;
      case 1:
        return ((LessonPdfExporter) create((Scope) obj, (Continuation2) obj2)).invokeSuspend(unit);
    }
  }
  
  @Override
  public final Object invokeSuspend(Object obj) {
    // Every throwable, checked ones included, leaves this method unchanged through sneakyThrow.
    try {
      byte label = this.label;
      LessonItem2 lesson = this.lesson;
      ExportContext exporter = this.exporter;
      switch(label) {
        case 0: {
          // Rethrows if the resumed value carries a failure, before any work starts.
          CoroutineUtils.throwOnFailure(obj);
          ArrayList arrayList3 = exporter.items;
          // The items are sorted in place before the lesson's id is removed and the range is
          // merged into the same list.
          SortUtils.sortWith(arrayList3, new ItemComparator(lesson, (byte) 0));
          Set set = exporter.ids;
          int id = lesson.getId();
          Integer valueOf9 = Integer.valueOf(id);
          set.remove(valueOf9);
          MergeUtils.mergeInto(arrayList3, MergeUtils.makeRange(1, exporter.activity), new ExportStep(exporter, (byte) 0), false);
          return Unit.INSTANCE;
        }
        case 1: {
          CoroutineUtils.throwOnFailure(obj);
          // A local file counts only if urlFile names an existing regular file; otherwise
          // sourceFile stays null and urlFile is later used as a download URL.
          String urlFile = lesson.getUrlFile();
          File sourceFile;
          if (urlFile == null || !(sourceFile = new File(urlFile)).isFile()) {
            sourceFile = null;
          }
          Collection lessonNotes;
          List list;
          // Sources are tried in this order: a local file, then the lesson's own non-empty notes,
          // then a download from urlFile.
          if (sourceFile == null && (lessonNotes = lesson.getNotes()) != null && !lessonNotes.isEmpty()) {
            list = ListUtils.copyOf(lesson.getNotes());
          } else {
            String json;
            if (sourceFile != null) {
              json = FileUtils.readText(sourceFile);
            } else {
              WebRequestBuilder requestBuilder = new WebRequestBuilder();
              String url = lesson.getUrlFile();
              // With no file, no notes and no URL there is nothing to load, so ErrorUtils.fail is
              // called and null is returned if it comes back.
              if (url == null) {
                ErrorUtils.fail("Required value was null.");
                return null;
              }
              requestBuilder.url(url);
              WebRequest request = requestBuilder.build();
              WebClient client = new WebClient(new WebClientBuilder());
              WebResponse response = new WebCall(client, request).execute();
              // If the status check or reading the body throws, closeFinally closes the response
              // with that error and the error is rethrown. On success the response is closed only
              // after the body string has been read.
              try {
                if (!response.isSuccessful()) {
                  throw new IllegalStateException("Lesson download failed: " + response.code);
                }
                WebResponseBody body = response.body;
                if (body == null) {
                  throw new IllegalArgumentException("Required value was null.");
                }
                json = body.string();
              } catch (Throwable e) {
                CloseUtils.closeFinally(response, e);
                throw e;
              }
              response.close();
            }
            // the notes are either the whole document or its "notes" array
            JsonNode node = JsonParsing.parse(json);
            JsonArrayNode notesArray = node instanceof JsonArrayNode ? node.asArray() : node.asObject().getArray("notes");
            // Maps the notes array to LessonNote[]. A null result becomes the empty list below, so
            // the later steps always get a list.
            LessonNote[] parsedNotes = (LessonNote[]) new JsonMapper().fromJson(notesArray, new TypeRef<>(LessonNote[].class));
            if (parsedNotes != null) {
              list = ArrayUtils.toList(parsedNotes);
            } else {
              list = null;
            }
            if (list == null) {
              list = EmptyListHolder.INSTANCE;
            }
          }
          // A fresh ArrayList is passed, so the new lesson does not share the loaded list.
          LessonItem2 withAccessories = LessonItem2.copyWithAccessories(lesson, new ArrayList<>(list));
          // When the main activity is set it adapts the lesson first; otherwise the notes are used
          // as loaded.
          MainActivity activity = SequencerActivity.mainActivity;
          ArrayList notes = (activity != null ? activity.adaptLesson(withAccessories) : withAccessories).getNotes();
          // The scale comes from the notes and is reused both by the planner and by the page
          // renderer.
          Scale scale = RowScale.createScale(notes);
          ExportStep exportStep = new ExportStep(exporter, (byte) 1);
          ScoreConfig scoreConfig = new ScoreConfig((byte) 20);
          // Plans rows from the notes, the scale and the lesson's strings, limited by the
          // context's maxLevel, excludedIds and extras. A null plan makes the method return null.
          PathPlan pathPlan = new PathPlanner(exportStep, scoreConfig, exporter.maxLevel, exporter.excludedIds, exporter.extras).plan(notes, scale, lesson.getStrings());
          if (pathPlan != null) {
            Context applicationContext = exporter.activity.getApplicationContext();
            String name = lesson.getName();
            Double bpm = lesson.getBpm();
            ArrayList rows = pathPlan.rows;
            // A plan without rows skips rendering and ends in fail with "Lesson has no printable
            // score".
            if (!rows.isEmpty()) {
              PdfPageRenderer pdfPageRenderer = new PdfPageRenderer(applicationContext, pathPlan, scale);
              PdfDocument pdfDocument = new PdfDocument();
              File exportFile = null;
              try {
                // Finds the largest row position; for example, rows at 0, 16 and 48 give 48.
                Iterator it = rows.iterator();
                if (!it.hasNext()) {
                  throw new NoSuchElementException();
                }
                int lastPosition = ((ScoreRow) it.next()).position;
                while (it.hasNext()) {
                  int position = ((ScoreRow) it.next()).position;
                  if (lastPosition < position) {
                    lastPosition = position;
                  }
                }
                // Row starts run from 0 to the largest position, inclusive, in steps of rowLength.
                // For example, 48 with rowLength 16 gives 0, 16, 32, 48.
                List rowStarts = ListUtils.copyOf(RangeUtils.step(new IntProgression(0, lastPosition, 1), pdfPageRenderer.rowLength));
                ArrayList pages = new ArrayList();
                Iterator it2 = rowStarts.iterator();
                float usedHeight = 0;
                // rows are grouped into pages holding at most 710 points of score
                while (it2.hasNext()) {
                  int rowStart = ((Number) it2.next()).intValue();
                  float rowHeight = pdfPageRenderer.rowHeight(rowStart);
                  // A single row taller than one page's 710 points can never be placed, so the
                  // export stops.
                  if (!(rowHeight <= 710f)) {
                    throw new IllegalArgumentException("Too many tempo changes in one score row");
                  }
                  // Opens a new page when there is none yet or the row would pass 710. For
                  // example, heights 300, 300 and 200 put two rows on page 1 (600) and the third
                  // on page 2.
                  if (pages.isEmpty() || usedHeight + rowHeight > 710f) {
                    pages.add(new ArrayList());
                    usedHeight = 0;
                  }
                  ((List) ListUtils.last(pages)).add(Integer.valueOf(rowStart));
                  usedHeight += rowHeight;
                }
                int pageCount = pages.size();
                int pageIndex = 0;
                for (int i = 0; i < pageCount; i++) {
                  Object pageRows = pages.get(i);
                  // pageNo is one-based, as PageInfo and the footer need it.
                  int pageNo = pageIndex + 1;
                  if (pageIndex < 0) {
                    CollectionErrors.throwIndexOverflow();
                    throw null;
                  }
                  List linePositions = (List) pageRows;
                  // 595 by 842 points is the A4 page size.
                  PdfDocument.Page page = pdfDocument.startPage(new PdfDocument.PageInfo.Builder(595, 842, pageNo).create());
                  // finishPage runs even when drawing throws, because a started page must be
                  // finished before another page starts or the document is written.
                  try {
                    Canvas canvas = page.getCanvas();
                    // -1 is opaque white as an ARGB int, so each page gets a white background.
                    canvas.drawColor(-1);
                    // Line breaks in the name become spaces, so the title is drawn on one line.
                    String title = name.replace('\n', ' ');
                    pdfPageRenderer.drawText(canvas, title, 36f, 43f, 18f, 523f, true);
                    // tempoAt gets the page's first row start and the lesson bpm; a null result
                    // leaves out the BPM line.
                    Number tempo = pdfPageRenderer.tempoAt(((Number) ListUtils.first(linePositions)).intValue(), bpm);
                    if (tempo != null) {
                      Object[] objArr = {tempo.doubleValue()};
                      // Locale.US keeps a dot as the decimal separator; trimEnd is then applied
                      // with '0' first and '.' second.
                      Locale locale = Locale.US;
                      PdfPageRenderer.drawTextWithDefaults(pdfPageRenderer, canvas, StringSearch.trimEnd(StringSearch.trimEnd(String.format(locale, "%.2f", Arrays.copyOf(objArr, 1)), '0'), '.') + " BPM", 36f, 63f, 10f, 96);
                    }
                    // Rows start 85 points down, below the title at 43 and the tempo at 63. Each
                    // row advances y by the same rowHeight that was summed when pages were filled.
                    float y = 85f;
                    for (Object linePosition : linePositions) {
                      int rowStart = ((Number) linePosition).intValue();
                      pdfPageRenderer.drawRow(canvas, rowStart, y);
                      y += pdfPageRenderer.rowHeight(rowStart);
                    }
                    // The footer reads like "2 / 3" near the bottom right.
                    PdfPageRenderer.drawTextWithDefaults(pdfPageRenderer, canvas, pageNo + " / " + pages.size(), 515f, 818f, 9f, 96);
                  } finally {
                    pdfDocument.finishPage(page);
                  }
                  pageIndex = pageNo;
                }
                // Fails only if the directory is absent and mkdirs returns false.
                File cacheDir = applicationContext.getCacheDir();
                File exportDir = new File(cacheDir, "lesson_exports");
                if (!exportDir.isDirectory() && !exportDir.mkdirs()) {
                  throw new IllegalStateException("Cannot create PDF export directory");
                }
                // createTempFile gives each export its own lesson-*.pdf name.
                exportFile = File.createTempFile("lesson-", ".pdf", exportDir);
                FileOutputStream stream = new FileOutputStream(exportFile);
                try {
                  // On a write error the stream is closed with that error attached and the error
                  // is rethrown into the outer catch.
                  pdfDocument.writeTo(stream);
                } catch (Throwable e) {
                  CloseUtils.closeFinally(stream, e);
                  throw e;
                }
                stream.close();
              } catch (Throwable throwable) {
                // a partly written export file is removed
                try {
                  pdfDocument.close();
                } finally {
                  pdfPageRenderer.release();
                  // exportFile is set only once createTempFile has run, so a failure before that
                  // point has no file to delete.
                  if (exportFile != null) {
                    exportFile.delete();
                  }
                }
                throw throwable;
              }
              // release runs even if close throws, and the file is returned only after both steps.
              try {
                pdfDocument.close();
              } finally {
                pdfPageRenderer.release();
              }
              return exportFile;
            }
            ErrorUtils.fail("Lesson has no printable score");
          }
          return null;
        }
        default: {
          CoroutineUtils.throwOnFailure(obj);
          int[] lookup = LessonJsonStore.lookup;
          Object result;
          try {
            // Prefers the lesson saved in the store; failing that, builds one from the lesson's
            // notes. A null from both means there is nothing to export.
            SavedLesson savedLesson = LessonJsonStore.find(exporter.activity, lesson);
            if (savedLesson == null) {
              savedLesson = LessonJsonStore.fromNotes(lesson, lesson.getNotes());
              if (savedLesson == null) {
                return null;
              }
            }
            File cacheDir = exporter.activity.getCacheDir();
            File exportDir = new File(cacheDir, "lesson_exports");
            exportDir.mkdirs();
            // A random UUID name keeps separate exports from overwriting each other.
            String fileName = UUID.randomUUID() + ".json";
            File jsonFile = new File(exportDir, fileName);
            result = jsonFile;
            LessonItem2 withAccessories = LessonItem2.copyWithAccessories(lesson, new ArrayList<>(savedLesson.notes));
            // urlFile is cleared in the copy, so the written JSON carries the notes and no path or
            // URL.
            withAccessories.setUrlFile(null);
            FileUtils.writeText(jsonFile, LessonJsonStore.serializer.toJson(withAccessories));
          } catch (Throwable throwable) {
            result = new ResultFailure(throwable);
          }
          if (result instanceof ResultFailure) {
            return null;
          }
          return (File) result;
        }
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }
  
  /**
   * Used by create for labels 0 and 2; unlike the other constructor it takes the label directly.
   */
  public LessonPdfExporter(ExportContext exporter, LessonItem2 lesson, Continuation2 continuation, byte label) {
    super(2, continuation);
    this.label = label;
    this.exporter = exporter;
    this.lesson = lesson;
  }

  // rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
