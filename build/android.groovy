// Android build step for Maven, run by gmavenplus-plugin (goal execute) at generate-sources.
//
// 1. Resolves the libraries listed in the POM property <android.dependencies> with Maven's own
//    resolver, collecting the whole graph and letting the highest version of each module win
//    (as Gradle does). Their POMs often name AARs without <type>aar</type>, so Maven's normal
//    resolution would look for .jar files that don't exist.
// 2. Unpacks every AAR (also AARs that Maven resolved itself, e.g. androidx.test:monitor from
//    Robolectric) and puts classes.jar and libs/*.jar on the compile/test class path.
// 3. Merges AndroidManifest.xml files, runs aapt (Debian) over app + library resources,
//    generates R classes for the app and for every library package, compiles them.
// 4. Writes com/android/tools/test_config.properties for Robolectric (binary resources).
//
// Outputs under target/android/. Inputs are only the POM, src/main/AndroidManifest.xml,
// src/main/res, src/main/assets and ~/.m2. Needs `aapt` on the PATH (Debian: apt-get install aapt).
// Properties (POM <properties> or -D): android.dependencies, android.package, android.minSdk,
// android.targetSdk, android.versionCode, android.versionName, android.framework.res (G:A:V of an
// android-all jar, or a framework-res.apk path), android.aapt, android.aapt.maxResVersion.

import org.apache.maven.artifact.DefaultArtifact as MavenArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.model.Resource
import org.eclipse.aether.DefaultRepositorySystemSession
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact as AetherArtifact
import org.eclipse.aether.collection.CollectRequest
import org.eclipse.aether.graph.Dependency as AetherDependency
import org.eclipse.aether.graph.DependencyNode
import org.eclipse.aether.resolution.ArtifactRequest
import org.apache.maven.artifact.versioning.ComparableVersion

import javax.tools.ToolProvider
import java.nio.file.Files
import java.security.MessageDigest
import java.util.zip.ZipFile

long t0 = System.currentTimeMillis()
// -Dname=value on the command line overrides <properties> of the POM.
def props = new Properties(); props.putAll(project.properties); props.putAll(session.userProperties)
File outDir = new File(project.build.directory, 'android')
outDir.mkdirs()
RepositorySystem repoSystem = session.container.lookup(RepositorySystem)
def repoSession = session.repositorySession
def remoteRepos = project.remoteProjectRepositories
def ver = { String s -> new ComparableVersion(s) }
def gaOf = { a -> a.groupId + ':' + a.artifactId }

// ---------------------------------------------------------------------------------------------
// 0. What Maven already resolved (plain JVM deps, Robolectric, ...). Read regardless of the
//    artifact filter Maven set for this mojo.
def savedFilter = project.artifactFilter
project.artifactFilter = { true } as org.apache.maven.artifact.resolver.filter.ArtifactFilter
Set mavenResolved = new LinkedHashSet(project.artifacts)
project.artifactFilter = savedFilter
Map<String, Object> staticByGa = [:]
mavenResolved.each { staticByGa[gaOf(it)] = it }

// ---------------------------------------------------------------------------------------------
// 1. Collect the graph of <android.dependencies> (POMs only, no artifact files yet).
def declared = (props['android.dependencies'] ?: '').readLines()*.trim().findAll { it && !it.startsWith('#') }
def roots = declared.collect { String line ->
    boolean test = line.startsWith('test:')
    new AetherDependency(new AetherArtifact(test ? line.substring(5) : line), test ? 'test' : 'compile')
}
def managed = (project.dependencyManagement?.dependencies ?: []).collect { d ->
    new AetherDependency(new AetherArtifact(d.groupId, d.artifactId, d.classifier ?: '',
            d.type == 'aar' ? 'aar' : 'jar', d.version), d.scope ?: 'compile')
}
def rawSession = new DefaultRepositorySystemSession(repoSession)
rawSession.dependencyGraphTransformer = null          // keep every version; we pick below
Map<String, DependencyNode> nodeByGav = [:]
def addGraph = { DependencyNode top ->
    def seenNodes = Collections.newSetFromMap(new IdentityHashMap())
    def stack = new ArrayDeque([top])
    while (stack) {
        DependencyNode n = stack.pop()
        if (n.artifact != null) {
            String key = gaOf(n.artifact) + ':' + n.artifact.version
            def old = nodeByGav[key]
            if (old == null || (old.children.isEmpty() && !n.children.isEmpty())) nodeByGav[key] = n
        }
        n.children.each { c -> if (seenNodes.add(c)) stack.push(c) }
    }
}
DependencyNode rawRoot = repoSystem.collectDependencies(rawSession,
        new CollectRequest(roots, managed, remoteRepos)).root
addGraph(rawRoot)

// Gradle module metadata (.module) carries the version constraints that keep library families
// aligned (all androidx.lifecycle at one version, ...). POMs lack them; read them here.
def slurper = new groovy.json.JsonSlurper()
Map<String, Map<String, String>> constraintCache = [:]
def constraintsOf = { String k, String v ->
    constraintCache.computeIfAbsent(k + ':' + v) {
        def (g, a) = k.split(':')
        Map<String, String> res = [:]
        try {
            File f = repoSystem.resolveArtifact(repoSession, new ArtifactRequest(
                    new AetherArtifact(g, a, '', 'module', v), remoteRepos, null)).artifact.file
            def json = slurper.parse(f)
            json.variants?.each { variant ->
                variant.dependencyConstraints?.each { c ->
                    String req = c.version?.strictly ?: c.version?.requires
                    String ck = c.group + ':' + c.module
                    if (req && !req.contains('[') && !req.contains('(') &&
                            (!res[ck] || ver(req) > ver(res[ck]))) res[ck] = req
                }
            }
        } catch (org.eclipse.aether.resolution.ArtifactResolutionException ignored) {
        }
        res
    }
}

// Highest version wins, with constraints, recomputed until stable (a losing version's own
// dependencies don't count).
Map<String, String> selected = [:]
Map<String, String> scopeOf = [:]
for (int round = 0; ; round++) {
    if (round > 30) throw new IllegalStateException('android: dependency versions do not settle')
    Map<String, String> wanted = [:]
    scopeOf = [:]
    def queue = new ArrayDeque(rawRoot.children.collect { [it, it.dependency.scope == 'test' ? 'test' : 'compile'] })
    while (queue) {
        def (DependencyNode n, String scope) = queue.poll()
        String k = gaOf(n.artifact)
        if (!wanted[k] || ver(n.artifact.version) > ver(wanted[k])) wanted[k] = n.artifact.version
        if (staticByGa[k]) continue                 // Maven's resolution of it stands
        if (scopeOf[k] == 'compile' || scopeOf[k] == scope) continue
        scopeOf[k] = scope
        def chosen = nodeByGav[k + ':' + selected[k]] ?: n
        chosen.children.each { queue.add([it, scope]) }
    }
    scopeOf.keySet().each { k ->
        String v = selected[k] ?: wanted[k]
        constraintsOf(k, v).each { ck, cv ->
            [ck, ck + '-android', ck + '-jvm'].each { t ->
                if (wanted.containsKey(t) && ver(cv) > ver(wanted[t])) wanted[t] = cv
            }
        }
    }
    boolean grew = false
    wanted.each { k, v ->
        if (!staticByGa[k] && !nodeByGav.containsKey(k + ':' + v)) {
            addGraph(repoSystem.collectDependencies(rawSession, new CollectRequest(
                    new AetherDependency(new AetherArtifact(k + ':' + v), 'compile'), managed, remoteRepos)).root)
            grew = true
        }
    }
    if (wanted == selected && !grew) break
    selected = wanted
}
selected.each { k, v ->
    def s = staticByGa[k]
    if (s && ver(v) > ver(s.version) && k != 'org.jetbrains:annotations')
        log.warn("android: ${k}:${v} is wanted by an Android library, but Maven resolved ${s.version}; raise it in the POM")
}

// ---------------------------------------------------------------------------------------------
// 2. Resolve files: AAR when the POM says <packaging>aar</packaging>, else jar; skip pom-only and
//    Kotlin-multiplatform root modules whose -android/-jvm variant is also present.
def packagingOf = { String g, String a, String v ->
    def pom = repoSystem.resolveArtifact(repoSession, new ArtifactRequest(
            new AetherArtifact(g, a, 'pom', v), remoteRepos, null)).artifact.file
    def m = (pom.getText('UTF-8') =~ /(?s)<packaging>\s*([^<\s]+)\s*<\/packaging>/)
    m.find() ? m.group(1) : 'jar'
}
def requests = []
scopeOf.keySet().each { String k ->
    def (g, a) = k.split(':')
    if (scopeOf.containsKey("${g}:${a}-android".toString()) || scopeOf.containsKey("${g}:${a}-jvm".toString())) return
    String p = packagingOf(g, a, selected[k])
    if (p == 'pom') return
    requests << new ArtifactRequest(new AetherArtifact(g, a, p == 'aar' ? 'aar' : 'jar', selected[k]), remoteRepos, null)
}
def resolvedFiles = repoSystem.resolveArtifacts(repoSession, requests).collect { it.artifact }

// AARs Maven resolved itself (declared with <type>aar</type> somewhere) need unpacking too.
mavenResolved.findAll { it.type == 'aar' && it.file }.each { a ->
    resolvedFiles << new AetherArtifact(a.groupId, a.artifactId, 'aar', a.version).setFile(a.file)
    scopeOf[gaOf(a)] = a.scope == 'test' ? 'test' : 'compile'
}

// ---------------------------------------------------------------------------------------------
// 3. Unpack AARs (cached by coordinates) and build class path entries.

// Library res/ is written for aapt2; rewrite the few aapt2-only forms that aapt 1 rejects.
//  - values: <id name="x"/> (aapt2 shorthand) -> <item type="id" name="x"/>
//  - values: <attr format="f" name="android:x"/> -> <attr name="android:x"/> (aapt 1 takes a
//    format on a framework attribute as a second definition)
//  - other XML: "@id/x" -> "@+id/x" (aapt2 accepts forward references to ids, aapt 1 does not)
def normalizeRes = { File resDir ->
    if (!resDir.isDirectory()) return
    resDir.eachDir { d ->
        boolean values = d.name == 'values' || d.name.startsWith('values-')
        d.eachFileMatch(~/.*\.xml/) { f ->
            String t = f.getText('UTF-8')
            String n = values
                    ? t.replaceAll(/<id(\s[^>]*?)\s*\/>/, '<item type="id"$1/>')
                       .replaceAll(/(?s)<id(\s[^>]*)>(.*?)<\/id>/, '<item type="id"$1>$2</item>')
                       .replaceAll(/<attr format="[^"]*" name="(android:[^"]+)"/, '<attr name="$1"')
                    : t.replace('"@id/', '"@+id/')
            if (n != t) f.setText(n, 'UTF-8')
        }
    }
}
String unpackVersion = '4'   // bump when the unpack/normalize steps change
File aarRoot = new File(outDir, 'aars')
def libs = []          // [ga, version, scope, dir] of unpacked AARs, in graph order
def classpath = []     // [ga, version, scope, file]
resolvedFiles.each { art ->
    String k = gaOf(art)
    String scope = scopeOf[k] ?: 'compile'
    if (art.extension == 'aar') {
        File dir = new File(aarRoot, "${art.groupId}/${art.artifactId}-${art.version}")
        File done = new File(dir, '.unpacked')
        if (!done.exists() || done.text != unpackVersion) {
            dir.deleteDir(); dir.mkdirs()
            new ZipFile(art.file).withCloseable { zip ->
                zip.entries().each { e ->
                    File f = new File(dir, e.name)
                    if (!f.canonicalPath.startsWith(dir.canonicalPath)) return
                    if (e.directory) { f.mkdirs(); return }
                    f.parentFile.mkdirs()
                    zip.getInputStream(e).withCloseable { ins -> Files.copy(ins, f.toPath()) }
                }
            }
            normalizeRes(new File(dir, 'res'))
            done.text = unpackVersion
        }
        libs << [k, art.version, scope, dir]
        if (new File(dir, 'classes.jar').exists()) classpath << [k, art.version, scope, new File(dir, 'classes.jar')]
        (new File(dir, 'libs').listFiles() ?: []).findAll { it.name.endsWith('.jar') }.sort().each {
            classpath << [k + ':' + it.name, art.version, scope, it]
        }
    } else {
        classpath << [k, art.version, scope, art.file]
    }
}

new File(outDir, 'dependencies.txt').text = classpath.collect { "${it[0]}:${it[1]} ${it[2]} ${it[3]}" }.join('\n') + '\n'

// ---------------------------------------------------------------------------------------------
// 4. Manifest merge (small: app manifest + <application> children and permissions of libraries).
String appPackage = props['android.package']
File appManifest = new File(project.basedir, 'src/main/AndroidManifest.xml')
File mergedManifest = new File(outDir, 'AndroidManifest.xml')
def ANDROID = 'http://schemas.android.com/apk/res/android'
def dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance(); dbf.namespaceAware = true
def parse = { File f -> dbf.newDocumentBuilder().parse(f) }
def doc = parse(appManifest)
def manifestEl = doc.documentElement
if (!manifestEl.getAttribute('package')) manifestEl.setAttribute('package', appPackage)
def appEl = manifestEl.getElementsByTagName('application').item(0)
if (appEl == null) { appEl = doc.createElement('application'); manifestEl.appendChild(appEl) }
def childElements = { el -> (0..<el.childNodes.length).collect { el.childNodes.item(it) }.findAll { it.nodeType == 1 } }
def nameOf = { el -> el.getAttributeNS(ANDROID, 'name') }
def findChild = { parent, String tag, String name -> childElements(parent).find { it.tagName == tag && nameOf(it) == name } }
libs.each { lib ->
    File m = new File(lib[3], 'AndroidManifest.xml')
    if (!m.exists()) return
    def ldoc = parse(m)
    def lman = ldoc.documentElement
    childElements(lman).each { el ->
        if (el.tagName in ['uses-permission', 'uses-permission-sdk-23', 'permission', 'uses-feature']) {
            if (!findChild(manifestEl, el.tagName, nameOf(el))) manifestEl.insertBefore(doc.importNode(el, true), appEl)
        } else if (el.tagName == 'queries') {
            manifestEl.insertBefore(doc.importNode(el, true), appEl)
        }
    }
    def lapp = lman.getElementsByTagName('application').item(0)
    if (lapp == null) return
    childElements(lapp).each { el ->
        def existing = findChild(appEl, el.tagName, nameOf(el))
        if (existing == null) { appEl.appendChild(doc.importNode(el, true)); return }
        // same component declared twice (e.g. Firebase's ComponentDiscoveryService): merge meta-data
        childElements(el).each { sub ->
            if (!findChild(existing, sub.tagName, nameOf(sub))) existing.appendChild(doc.importNode(sub, true))
        }
    }
}
if (manifestEl.getElementsByTagName('uses-sdk').length == 0) {
    def usesSdk = doc.createElement('uses-sdk')
    usesSdk.setAttributeNS(ANDROID, 'android:minSdkVersion', props['android.minSdk'] ?: '21')
    usesSdk.setAttributeNS(ANDROID, 'android:targetSdkVersion', props['android.targetSdk'] ?: '35')
    manifestEl.insertBefore(usesSdk, manifestEl.firstChild)
}
def tf = javax.xml.transform.TransformerFactory.newInstance().newTransformer()
def sw = new StringWriter()
tf.transform(new javax.xml.transform.dom.DOMSource(doc), new javax.xml.transform.stream.StreamResult(sw))
mergedManifest.text = sw.toString().replace('${applicationId}', appPackage)
        .replaceAll(/\s+tools:[A-Za-z]+="[^"]*"/, '')

// ---------------------------------------------------------------------------------------------
// 5. aapt: one resource table from app res (highest priority) + library res (graph order).
//    Framework resources to link against: Debian's framework-res.apk (API 29), then API 34's,
//    from Robolectric's android-all 14 jar, for newer attributes such as android:lStar used by
//    androidx.core (aapt 1 cannot read API 35's resources.arsc).
String fwCoords = props['android.framework.res'] ?: 'org.robolectric:android-all:14-robolectric-10818077'
File fwApk = new File(outDir, 'framework-res.apk')
if (new File(fwCoords).isFile()) {
    fwApk = new File(fwCoords)           // an existing framework-res.apk, e.g. Debian's (API 29)
} else if (!fwApk.exists()) {
    File fwJar = repoSystem.resolveArtifact(repoSession, new ArtifactRequest(
            new AetherArtifact(fwCoords), remoteRepos, null)).artifact.file
    File tmp = new File(outDir, 'framework-res.apk.tmp')
    new ZipFile(fwJar).withCloseable { zin ->
        new java.util.zip.ZipOutputStream(new FileOutputStream(tmp)).withCloseable { zout ->
            ['AndroidManifest.xml', 'resources.arsc'].each { n ->
                zout.putNextEntry(new java.util.zip.ZipEntry(n))
                zin.getInputStream(zin.getEntry(n)).withCloseable { zout << it }
                zout.closeEntry()
            }
        }
    }
    tmp.renameTo(fwApk)
}

// aapt 1 predates the res/navigation type: stage the app's res with navigation/ moved to xml/
// and @navigation/ references rewritten to @xml/; R.navigation.* are emitted as aliases below.
File appResSrc = new File(project.basedir, 'src/main/res')
File appRes = new File(outDir, 'app-res')
def navNames = [] as Set
appRes.deleteDir()
if (appResSrc.isDirectory()) {
    appResSrc.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        String rel = appResSrc.toPath().relativize(f.toPath()).toString()
        String dir = rel.contains('/') ? rel.substring(0, rel.indexOf('/')) : ''
        if (dir == 'navigation' || dir.startsWith('navigation-')) {
            rel = 'xml' + rel.substring('navigation'.length())
            navNames << f.name.replaceFirst(/\.xml$/, '')
        }
        File dest = new File(appRes, rel)
        dest.parentFile.mkdirs()
        if (f.name.endsWith('.xml')) dest.text = f.getText('UTF-8').replace('@navigation/', '@xml/')
        else Files.copy(f.toPath(), dest.toPath())
    }
    normalizeRes(appRes)
}
File appAssets = new File(project.basedir, 'src/main/assets')
def resDirs = ([appRes] + libs.collect { new File(it[3], 'res') }).findAll { it.isDirectory() && it.list().length > 0 }
def assetDirs = ([appAssets] + libs.collect { new File(it[3], 'assets') }).findAll { it.isDirectory() }
File apk = new File(outDir, 'resources.ap_')
File rTxtDir = new File(outDir, 'rtxt'); rTxtDir.mkdirs()
File rSrc = new File(outDir, 'r-src')
File rClasses = new File(outDir, 'r-classes')

// Up-to-date check over all inputs.
def md = MessageDigest.getInstance('SHA-256')
md.update((resDirs + assetDirs + [mergedManifest, fwApk]).collect { it.path }.join('\n').bytes)
md.update(mergedManifest.bytes)
([appResSrc, appAssets].findAll { it.exists() }).each { d ->
    d.eachFileRecurse { f -> md.update("${f.path}:${f.length()}:${f.lastModified()}\n".bytes) }
}
md.update(new File(project.basedir, 'pom.xml').bytes)
String stamp = md.digest().encodeHex().toString()
File stampFile = new File(outDir, 'aapt.stamp')

if (stampFile.exists() && stampFile.text == stamp && apk.exists() && rClasses.exists()) {
    log.info("android: resources up to date")
} else {
    String aapt = props['android.aapt'] ?: 'aapt'
    if (!(aapt.contains('/') ? new File(aapt).canExecute() : System.getenv('PATH').split(':').any { new File(it, aapt).canExecute() }))
        throw new IllegalStateException("android: '${aapt}' not found; install it with: apt-get install -y aapt")
    // Leave out res dirs qualified above the linked framework (values-v35 may use API 35 attrs).
    String maxRes = props['android.aapt.maxResVersion'] ?: '34'
    def cmd = [aapt, 'package', '-f', '--auto-add-overlay', '--no-version-vectors',
               '--max-res-version', maxRes,
               '--min-sdk-version', props['android.minSdk'] ?: '21',
               '--target-sdk-version', props['android.targetSdk'] ?: '35',
               '--version-code', props['android.versionCode'] ?: '1',
               '--version-name', props['android.versionName'] ?: '1.0',
               '-M', mergedManifest.path, '-I', props['android.debian.framework'] ?: '/usr/share/android-framework-res/framework-res.apk',
               '-I', fwApk.path,
               '-F', apk.path, '-J', rTxtDir.path, '--output-text-symbols', rTxtDir.path]
    resDirs.each { cmd += ['-S', it.path] }
    assetDirs.each { cmd += ['-A', it.path] }
    log.info("android: aapt over ${resDirs.size()} res dirs")
    def proc = cmd.execute()
    def err = new StringBuffer(); def out = new StringBuffer()
    proc.consumeProcessOutput(out, err)
    int rc = proc.waitFor()
    if (rc != 0) throw new IllegalStateException("aapt failed (${rc}):\n${err}\n${out}\ncommand: ${cmd.join(' ').take(400)} ...")
    if (err) log.debug(err.toString())

    // R classes: app package gets every symbol; each library package gets the symbols its
    // R.txt lists (as AGP does), with the ids of the merged table.
    Map<String, String> values = [:]        // "type name" -> java initializer
    Map<String, String> kinds = [:]         // "type name" -> "int" | "int[]"
    new File(rTxtDir, 'R.txt').eachLine { line ->
        def m = (line =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/)
        if (!m.matches()) return
        values["${m.group(2)} ${m.group(3)}"] = m.group(4).trim()
        kinds["${m.group(2)} ${m.group(3)}"] = m.group(1)
    }
    navNames.each { n ->
        String xmlKey = "xml ${n}".toString(), navKey = "navigation ${n}".toString()
        if (values.containsKey(xmlKey)) { values[navKey] = values[xmlKey]; kinds[navKey] = 'int' }
    }
    def writeR = { String pkg, Collection<String> keys ->
        def byType = new TreeMap<String, List<String>>()
        keys.each { key -> byType.computeIfAbsent(key.split(' ')[0]) { [] } << key }
        def sb = new StringBuilder("package ${pkg};\n\npublic final class R {\n")
        byType.each { type, ks ->
            sb << "  public static final class ${type} {\n"
            ks.sort().each { key ->
                String name = key.split(' ')[1]
                String v = values[key]
                if (kinds[key] == 'int[]') sb << "    public static final int[] ${name} = ${v};\n"
                else sb << "    public static final int ${name} = ${v};\n"
            }
            sb << "  }\n"
        }
        sb << "}\n"
        File f = new File(rSrc, pkg.replace('.', '/') + '/R.java')
        f.parentFile.mkdirs()
        f.text = sb.toString()
        f
    }
    rSrc.deleteDir(); rClasses.deleteDir(); rClasses.mkdirs()
    def sources = [writeR(appPackage, values.keySet())]
    def libPackages = [:] as TreeMap
    int missingSymbols = 0
    libs.each { lib ->
        File m = new File(lib[3], 'AndroidManifest.xml'); File rtxt = new File(lib[3], 'R.txt')
        if (!m.exists() || !rtxt.exists() || rtxt.length() == 0) return
        String pkg = parse(m).documentElement.getAttribute('package')
        if (!pkg || pkg == appPackage) return
        def keys = libPackages.computeIfAbsent(pkg) { [] as Set }
        rtxt.eachLine { line ->
            def mm = (line =~ /^int(?:\[\])? (\w+) (\w+) /)
            if (mm.find()) {
                String key = "${mm.group(1)} ${mm.group(2)}"
                if (values.containsKey(key)) keys << key
                else { missingSymbols++; log.debug("android: ${pkg}.R.${mm.group(1)}.${mm.group(2)} missing from merged resources") }
            }
        }
    }
    if (missingSymbols) log.info("android: ${missingSymbols} library R.txt symbols are not in the merged table (resources aapt dropped, e.g. values-v35); left out")
    libPackages.each { pkg, keys -> sources << writeR(pkg, keys) }
    // BuildConfig of the app, as AGP makes it (debug build).
    File bc = new File(rSrc, appPackage.replace('.', '/') + '/BuildConfig.java')
    bc.text = """package ${appPackage};

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "${appPackage}";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = ${props['android.versionCode'] ?: '1'};
  public static final String VERSION_NAME = "${props['android.versionName'] ?: '1.0'}";
}
"""
    sources << bc
    def javac = ToolProvider.systemJavaCompiler
    def fm = javac.getStandardFileManager(null, null, null)
    boolean ok = javac.getTask(null, fm, null, ['-d', rClasses.path, '--release', '8', '-nowarn'], null,
            fm.getJavaFileObjectsFromFiles(sources)).call()
    fm.close()
    if (!ok) throw new IllegalStateException('compiling R classes failed')
    stampFile.text = stamp
    log.info("android: R classes for ${libPackages.size() + 1} packages")
}

// ---------------------------------------------------------------------------------------------
// 6. Robolectric build-system API: where the merged manifest and the resource APK are.
//    Robolectric 4.18.1 (DefaultManifestFactory) reads exactly these three keys; assets are
//    taken from the APK (aapt -A), android_merged_assets/resources are not read.
File testCfgDir = new File(project.build.directory, 'generated-test-resources/android')
File testCfg = new File(testCfgDir, 'com/android/tools/test_config.properties')
testCfg.parentFile.mkdirs()
def cfg = new Properties()
cfg['android_merged_manifest'] = mergedManifest.absolutePath
cfg['android_resource_apk'] = apk.absolutePath
cfg['android_custom_package'] = appPackage
testCfg.withWriter('ISO-8859-1') { cfg.store(it, 'written by build/android.groovy') }
if (!project.testResources.any { it.directory == testCfgDir.path }) {
    project.addTestResource(new Resource(directory: testCfgDir.path))
}

// ---------------------------------------------------------------------------------------------
// 7. Hand the class path to Maven: add artifacts to the project's resolved set, so kotlin,
//    javac, surefire and exec see them like any dependency.
def handler = new DefaultArtifactHandler('jar')
handler.addedToClasspath = true
def extra = []
def mkArtifact = { String g, String a, String v, String scope, File f ->
    def art = new MavenArtifact(g, a, v, scope, 'jar', null, handler)
    art.file = f
    art.resolved = true
    art
}
classpath.each { entry ->
    def (String k, String v, String scope, File f) = entry
    def parts = k.split(':')
    String a = parts.length > 2 ? parts[1] + '-' + parts[2].replace('.jar', '') : parts[1]
    extra << mkArtifact(parts[0], a + (f.name == 'classes.jar' || parts.length > 2 ? '-aar' : ''), v, scope, f)
}
extra << mkArtifact('android.generated', 'r-classes', '0', 'compile', rClasses)
def all = new LinkedHashSet(mavenResolved)
// drop Maven's own .aar entries (not class path) and add ours
all.removeAll { it.type == 'aar' }
all.addAll(extra)
project.resolvedArtifacts = all
log.info("android: ${libs.size()} AARs, ${extra.size()} class path entries added, in ${System.currentTimeMillis() - t0} ms")
