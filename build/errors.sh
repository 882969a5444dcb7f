#!/bin/bash
# Compiles every file of src/main/java and stubs/ (the out-of-build list ignored) against the
# build's class path and prints the error count per folder and in all.
# Usage: build/errors.sh [depth] [folder-prefix...]
#   depth: folder depth of the per-folder count (2 by default); prefixes: count only those folders.
# The javac output is kept in the folder printed last (ERR_OUT sets it).
cd "$(dirname "$0")/.." || exit 1
depth=${1:-2}; shift
out=${ERR_OUT:-$(mktemp -d /tmp/errors.XXXXXX)}
mkdir -p "$out" target
(
  flock 9
  if [ ! -f target/resources.ap_ ] || [ ! -f target/cp.txt ] || [ -n "$(find src/main/res src/main/assets src/main/AndroidManifest.xml pom.xml -newer target/resources.ap_ 2>/dev/null | head -1)" ]; then
    mvn -B -q generate-sources dependency:build-classpath -DincludeScope=compile -Dmdep.outputFile=target/cp.txt >"$out/mvn.log" 2>&1 || { cat "$out/mvn.log"; exit 1; }
    touch target/resources.ap_
  fi
  cp target/cp.txt "$out/cp.txt"; rm -rf "$out/r-src"; cp -r target/r-src "$out/r-src"
) 9>target/.build.lock || exit 1
# the partial library copies (build/library-copies.txt) stay out
{ find src/main/java -name '*.java' | grep -v -F -f <(sed 's#^#src/main/java/#' build/library-copies.txt)
  find stubs "$out/r-src" -name '*.java'; } > "$out/files.txt"
rm -rf "$out/classes" "$out/kt"; mkdir -p "$out/classes" "$out/kt"
# the Kotlin files first (they and the Java files use each other)
find src/main/java -name '*.kt' | grep -v -F -f <(sed 's#^#src/main/java/#' build/library-copies.txt) > "$out/kt.txt"
java -Xmx2g -cp "target/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 -nowarn \
  -classpath "target/classes:$(cat "$out/cp.txt")" -d "$out/kt" $(cat "$out/kt.txt") @"$out/files.txt" > "$out/kotlinc.log" 2>&1
sed -E 's#^(src/main/java/[^:]+\.kt):([0-9]+):[0-9]+: error:#\1:\2: error:#' "$out/kotlinc.log" > "$out/javac.log"
javac -J-Xmx2g -d "$out/classes" -cp "$out/kt:target/classes:$(cat "$out/cp.txt")" -sourcepath "" -proc:none -nowarn \
  -encoding UTF-8 -Xmaxerrs 1000000 -XDshould-stop.ifError=FLOW -XDshould-stop.ifNoError=FLOW \
  @"$out/files.txt" >> "$out/javac.log" 2>&1
grep -E '^[^ ].*\.(java|kt):[0-9]+: error:' "$out/javac.log" | sed -E 's#^(src/main/java/|stubs/)##; s#:[0-9]+: error:.*##' \
  | awk -F/ -v d="$depth" -v pre="$*" 'BEGIN {np=split(pre, P, " ")}
      {ok=(np==0); for (i=1;i<=np;i++) if (index($0, P[i])==1) ok=1; if (!ok) next;
       n=NF-1; if (n>d) n=d; s=$1; for(i=2;i<=n;i++) s=s"/"$i; if (n==0) s="(root)"; c[s]++; t++}
      END {for (k in c) printf "%6d %s\n", c[k], k; printf "%6d total\n", t}' | sort -k2
echo "javac output: $out/javac.log"
